/*
 * Fetches the splash page list and hands it back as raw JSON text, to be parsed later. execute
 * builds the URL from the request path and sends the shared request body, encrypted and gzipped.
 * It passes the answer body to the base class's handleResponse. parseResult turns a decoded Result
 * into a bundle with the "config" object and the "list" array stored as strings.
 */
package cn.brivovia.gamemanager.startup.splash.model;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.exception.ConnectionException;
import cn.brivovia.library.network.datadroid.exception.DataException;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.library.network.net.operation.BaseNetOperation;
import cn.brivovia.library.network.net.operation.RequestHelper;
import cn.brivovia.library.network.net.request.NetRequest;

import org.json.JSONObject;

/**
 * The splash page list (request 8004): gives the answer's "config" object and "list" array as
 * JSON text under "splash_config" and "splash_list" (SplashDownloader.handleSplashList).
 */
public final class SplashAdOperation extends BaseNetOperation {
    @Override
    public final Bundle execute(Context context, Request request) throws ConnectionException, DataException {
        String url = RequestHelper.buildUrl(context, request.getRequestPath());
        NetRequest rt = new NetRequest(context, url, request);
        rt.setEncryptEnabled(true);
        rt.setGzipEnabled(true);
        // The shared body goes out with no request-specific data, unlike the channel request in
        // SplashScreenOperation.
        rt.setBody(RequestHelper.getBody(context).toString());
        return handleResponse(request, rt.execute().body);
    }

    @Override
    protected final Bundle parseResult(Result result) throws DataException {
        // A failed result check becomes a DataException with the server's state code, so callers
        // get an error instead of an empty bundle.
        if (!result.checkResult()) {
            throw new DataException("SplashAdOperation error, code : " + result.getStateCode());
        }
        Bundle bundle = new Bundle();
        Object data = result.getData();
        // When the data is not a JSON object, or a key is missing or holds another type, the
        // bundle just lacks that entry. Readers must allow for either key being absent.
        if (data instanceof JSONObject) {
            JSONObject json = (JSONObject) data;
            if (json.optJSONObject("config") != null) {
                bundle.putString("splash_config", json.optJSONObject("config").toString());
            }
            if (json.optJSONArray("list") != null) {
                bundle.putString("splash_list", json.optJSONArray("list").toString());
            }
        }
        return bundle;
    }
}
