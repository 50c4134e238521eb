/*
 * Sends a batch of behavior log entries as one network request. execute wraps the array in a JSON
 * object under "logs" and posts it through the base class, and parseResult turns the reply into a
 * result-code bundle.
 */
package cn.brivovia.library.stat.store;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.api.BaseNetRequest;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.library.stat.log.StatLogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户行为批量上报请求的API包装类
 */
public final class BehaviorUploadRequest extends BaseNetRequest {
    private final JSONArray logs;

    public BehaviorUploadRequest(JSONArray jsonArray) {
        this.logs = jsonArray;
    }

    @Override
    protected final void setupRequest(Request request) {
        request.setRequestPath("/api/client.log.behavior");
        request.setDataCacheEnabled(false);
        request.setMemoryCacheEnabled(false);
    }

    @Override
    public final Bundle execute(Context c, Request r) {
        JSONObject object = new JSONObject();
        try {
            // If adding the array fails, the error is logged and the request is still sent with
            // the object as built.
            object.put("logs", logs);
        } catch (JSONException e) {
            StatLogger.error(e);
        }
        return executeByType(c, r, 1, 4, object);
    }

    @Override
    protected final Bundle parseResult(Result result) {
        return parseCodeBundle(result);
    }
}
