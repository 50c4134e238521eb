/*
 * Asks the server for the default splash image that applies to this app's channel and returns it
 * as a SplashResult. execute adds a data object holding the request's channel to the shared body,
 * then sends it encrypted and gzipped. parseResult turns a successful JSON-object answer into a
 * SplashResult stored under KEY_RESULT. Any other kind of answer gives an empty bundle.
 */
package cn.brivovia.gamemanager.startup.splash.model;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.gamemanager.startup.splash.SplashResult;
import cn.brivovia.gamemanager.startup.splash.request.SplashParams;
import cn.brivovia.library.network.datadroid.exception.ConnectionException;
import cn.brivovia.library.network.datadroid.exception.DataException;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.model.Body;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.library.network.net.operation.BaseNetOperation;
import cn.brivovia.library.network.net.operation.RequestHelper;
import cn.brivovia.library.network.net.request.NetRequest;
import cn.brivovia.library.stat.log.StatLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The default splash image check (request 1701): sends the channel and gives the answer's
 * SplashResult under {@link SplashParams#KEY_RESULT}.
 */
public final class SplashScreenOperation extends BaseNetOperation {
    @Override
    public final Bundle execute(Context context, Request request) throws ConnectionException, DataException {
        String url = RequestHelper.buildUrl(context, request.getRequestPath());
        NetRequest rt = new NetRequest(context, url, request);
        rt.setEncryptEnabled(true);
        rt.setGzipEnabled(true);
        Body body = RequestHelper.getBody(context);
        try {
            JSONObject data = new JSONObject();
            // If the request holds no channel, org.json's put with a null value leaves the key
            // out, so the server receives no channel.
            data.put(SplashParams.KEY_CHANNEL, request.getString(SplashParams.KEY_CHANNEL));
            body.setData(data);
        } catch (JSONException e) {
            StatLogger.error(e);
        }
        rt.setBody(body.toString());
        return handleResponse(request, rt.execute().body);
    }

    @Override
    protected final Bundle parseResult(Result result) throws DataException {
        if (!result.checkResult()) {
            throw new DataException("SplashScreenOperation error, code : " + result.getStateCode());
        }
        Bundle bundle = new Bundle();
        Object data = result.getData();
        // Only a JSON-object answer yields a result. For any other data, the bundle holds no
        // KEY_RESULT and callers must check for null.
        if (data instanceof JSONObject) {
            JSONObject json = (JSONObject) data;
            SplashResult splash = new SplashResult();
            // optString gives "" and optLong gives 0 for missing fields. A partial answer
            // therefore produces a SplashResult with empty URLs or a zero time window, not an
            // error.
            splash.img_url = json.optString("img_url");
            splash.background_url = json.optString("background_url");
            splash.start_time = json.optLong("start_time");
            splash.expire_time = json.optLong("expire_time");
            bundle.putParcelable(SplashParams.KEY_RESULT, splash);
        }
        return bundle;
    }
}
