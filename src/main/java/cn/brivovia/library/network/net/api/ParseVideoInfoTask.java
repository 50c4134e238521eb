/*
 * Asks the server to parse video details for a page URL at a chosen resolution. setupRequest sets
 * the endpoint path and passes 3 to setRetryTime. execute reads pageUrl and resolution from the
 * fields into the JSON data of an encrypted, gzip-enabled POST. parseResult turns a passing Result
 * into a Bundle, or throws.
 */
package cn.brivovia.library.network.net.api;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.exception.ResultException;
import cn.brivovia.library.network.datadroid.exception.NetworkException;
import cn.brivovia.library.network.datadroid.exception.RequestException;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.request.NetRequest;
import cn.brivovia.library.network.net.model.Body;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.library.network.net.operation.RequestHelper;
import cn.brivovia.library.stat.log.StatLogger;

import org.json.JSONObject;

public final class ParseVideoInfoTask extends BaseNetRequest {
    private String pageUrl;
    private String resolution;

    public ParseVideoInfoTask(String pageUrl, String resolution) {
        this.pageUrl = pageUrl;
        this.resolution = resolution;
    }

    @Override
    protected final void setupRequest(Request request) {
        request.setRequestPath("/api/article.video.parseInfo");
        request.setRetryTime(3);
    }

    @Override
    public final Bundle execute(Context context, Request request) throws ResultException,
            NetworkException, RequestException {
        String buildUrl = RequestHelper.buildUrl(context, request.getRequestPath());
        NetRequest networkCall = new NetRequest(context, buildUrl, request);
        networkCall.setGzipEnabled(true);
        networkCall.setEncryptEnabled(true);
        Body body = RequestHelper.getBody(context);
        JSONObject jsonObject = new JSONObject();
        try {
            // With org.json, putting a null value removes the key, so a null pageUrl or resolution
            // is left out of the payload rather than sent as null.
            jsonObject.put("pageUrl", this.pageUrl);
            jsonObject.put("resolution", this.resolution);
            body.setData(jsonObject);
        } catch (Exception e) {
            // A failure while filling the data is only logged, and the request is still sent with
            // the Body as it stands.
            StatLogger.logError("VedioInfoParseRequestTask#execute", e);
        }
        networkCall.setPostBody(body.toString());
        return handleResponse(request, networkCall.execute().body);
    }

    @Override
    protected final Bundle parseResult(Result result) throws ResultException {
        if (result.checkResult()) {
            Bundle bundle = new Bundle();
            bundle.putLong("code", result.getStateCode());
            bundle.putString("msg", result.getStateMsg());
            Object data = result.getData();
            if (data != null) {
                // "info" holds the data's string form, so a JSON object arrives as its serialized
                // text; the key is absent when data is null.
                bundle.putString("info", data.toString());
            }
            return bundle;
        }
        throw new ResultException(result.getStateMsg(), result.getStateCode());
    }
}
