/*
 * Builds and sends the network request that clears the user's notifications of type 1.
 * setupRequest fixes the API path and turns off both data and memory caching, so every call goes
 * to the server. execute posts a JSON body holding the type through the base class's
 * executeByTypeDefault. parseResult turns a passing reply into an empty Bundle, or throws
 * ResultException with the server's state message and code.
 */
package cn.brivovia.sns.feed.notify.api;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.exception.DataException;
import cn.brivovia.library.network.datadroid.exception.OperationException;
import cn.brivovia.library.network.datadroid.exception.ResultException;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.api.BaseNetRequest;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.library.stat.log.StatLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 清空消息
 */
public final class CleanNotifyRequest extends BaseNetRequest {
    /**
     * 消息类型 固定默认值1
     */
    private int type;

    public CleanNotifyRequest() {
        // Type 1 is the only value this class ever sets, so every request clears type 1.
        this.type = 1;
    }

    @Override
    protected final void setupRequest(Request request) {
        request.setRequestPath("/api/notify.basic.clean");
        request.setDataCacheEnabled(false);
        request.setMemoryCacheEnabled(false);
    }

    @Override
    public final Bundle execute(Context context, Request request)
            throws ResultException, DataException, OperationException {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("type", this.type);
        } catch (JSONException e) {
            // A failure here is only logged, and the request is still sent with whatever the
            // object holds.
            StatLogger.logException(e);
        }
        return executeByTypeDefault(context, request, 5, jSONObject);
    }

    @Override
    protected final Bundle parseResult(Result result)
            throws ResultException {
        Bundle bundle = new Bundle();
        // The reply has no data to read, so an empty Bundle is enough to signal success to the
        // listener.
        if (result.checkResult()) {
            return bundle;
        }
        throw new ResultException(result.getStateMsg(), result.getStateCode());
    }
}
