/*
 * Forwards a request described by the H5 layer to the given URL and returns the raw result as a
 * JSON string. execute takes the url, data, page and option strings from the Request and builds an
 * encrypted, gzipped body from them plus the device IMEI. It then sends the body and passes the
 * reply to handleResponse. parseResult wraps the result's string form under responseKey. Unlike
 * the sibling operations, the path is used as the full URL without buildUrl.
 */
package cn.brivovia.library.network.net.operation;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.account.core.device.PhoneInfo;
import cn.brivovia.library.network.datadroid.exception.ConnectionException;
import cn.brivovia.library.network.datadroid.exception.DataException;
import cn.brivovia.library.network.datadroid.network.NetworkConnection.ConnectionResult;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.request.NetRequest;
import cn.brivovia.library.network.net.model.Body;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.library.stat.log.StatLogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * h5 数据接口请求
 */
public final class H5DataApiOperation extends BaseNetOperation {

    /**
     * Bundle key under which parseResult stores the response string.
     */
    public static String responseKey = "response";

    @Override
    public final Bundle execute(Context context, Request request) throws ConnectionException, DataException {
        String path = request.getString("url");
        StatLogger.debug("%s H5DataApiOperation url: %s", "DataApi#", path);
        // A missing url returns null without any network call.
        if (path == null) {
            return null;
        }
        String params = request.getString("data");
        String pageParams = request.getString("page");
        String option = request.getString("option");
        // init parameter
        Body body = RequestHelper.getBody(context);

        NetRequest reqExecutor = new NetRequest(context, path, request);
        reqExecutor.setEncryptEnabled(true);
        reqExecutor.setGzipEnabled(true);

        if (body != null) {
            try {
                // Any JSON failure in this block, starting with an unparsable page string, skips
                // the rest of the block. Data, IMEI and option may then be left unset, while the
                // body is still sent.
                JSONObject jPage = new JSONObject(pageParams);
                body.setPage(jPage);

                // Data is set only when the string starts with [ or {. Any other text, including
                // text with leading whitespace, leaves the body without data.
                if (params.startsWith("[")) {
                    JSONArray jData = new JSONArray(params);
                    body.setData(jData);
                } else if (params.startsWith("{")) {
                    JSONObject jData = new JSONObject(params);
                    body.setData(jData);
                }

                String imei = PhoneInfo.getImei(context);
                body.setClientExtra("imei", imei);
                // Option is parsed only when it is non-empty.
                if (!TextUtils.isEmpty(option)) {
                    JSONObject optionData = new JSONObject(option);
                    body.setOption(optionData);
                }

            } catch (JSONException e) {
                StatLogger.warn(e);
            }

            // When getBody returns null, no body is set on the executor before it runs.
            reqExecutor.setBody(body.toString());
        }

        final ConnectionResult reqResult = reqExecutor.execute();
        return handleResponse(request, reqResult.body);
    }

    @Override
    protected final Bundle parseResult(Result result) {
        Bundle bundle = new Bundle();
        // A null result is replaced by "{}". The state is not checked here, so failures also reach
        // the caller as a string.
        bundle.putString(responseKey, result.getResult() == null ? "{}" : result.getResult().toString());
        return bundle;
    }
}
