/*
 * Sends an operation type and a URL to the voice update endpoint. setupRequest stores opType and
 * url in the Request, passes 3 to setRetryTime and turns memory caching off. execute reads both
 * values back into the JSON data of an encrypted, gzip-enabled POST. parseResult returns the code,
 * the message and any returned data, or throws.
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

public final class UpdateVoiceTask extends BaseNetRequest {
    private int opType;
    private String url;

    public UpdateVoiceTask(int opType, String url) {
        this.opType = opType;
        this.url = url;
    }

    @Override
    protected final void setupRequest(Request request) {
        request.setRequestPath("/api/user.home.management.updateVoice");
        request.setMemoryCacheEnabled(false);
        request.setRetryTime(3);
        // execute reads these two values from the Request, not from the fields, so this method
        // must run on the same Request before execute.
        request.put("opType", this.opType);
        request.put("url", this.url);
    }

    @Override
    public final Bundle execute(Context context, Request request) throws ResultException,
            NetworkException, RequestException {
        String buildUrl = RequestHelper.buildUrl(context, request.getRequestPath());
        NetRequest networkCall = new NetRequest(context, buildUrl, request);
        networkCall.setGzipEnabled(true);
        networkCall.setEncryptEnabled(true);
        int i = request.getInt("opType");
        String string = request.getString("url");
        Body body = RequestHelper.getBody(context);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("opType", i);
            jsonObject.put("url", string);
            // A null Body leaves the request without a post body, yet it is still executed below.
            if (body != null) {
                body.setData(jsonObject);
                networkCall.setPostBody(body.toString());
            }
        } catch (Exception e) {
            StatLogger.logError("UserInfoUpdateVoiceRequestTask#execute", e);
        }
        return handleResponse(request, networkCall.execute().body);
    }

    @Override
    protected final Bundle parseResult(Result result) throws ResultException {
        if (result.checkResult()) {
            Bundle bundle = new Bundle();
            bundle.putInt("code", result.getStateCode());
            bundle.putString("msg", result.getStateMsg());
            Object data = result.getData();
            if (data != null) {
                // The returned data is stored as its string form under "key_bundle_result", and
                // the key is absent when data is null.
                bundle.putString("key_bundle_result", data.toString());
            }
            return bundle;
        }
        // Failure surfaces as a ResultException carrying the server's message and code.
        throw new ResultException(result.getStateMsg(), result.getStateCode());
    }
}
