/*
 * Pins or unpins a topic through the login-aware base, and returns the server's code and message
 * with topicId and the pinned flag echoed back. parseResult calls the base only for its effects:
 * it raises a ServerException on a failed state, or starts login on code 5000014. The base's
 * bundle is discarded, and the result is built from parseCodeBundle instead.
 */
package cn.brivovia.sns.feed.model.topic;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.exception.DataException;
import cn.brivovia.library.network.datadroid.exception.RequestException;
import cn.brivovia.library.network.datadroid.exception.ServerException;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.model.Result;

import org.json.JSONException;
import org.json.JSONObject;

public final class PinTopicRequest extends LoginAwareRequest {
    private final boolean pinned;
    private final String topicId;

    public PinTopicRequest(String topicId, boolean pinned) {
        this.topicId = topicId;
        this.pinned = pinned;
    }

    @Override
    protected final void setupRequest(Request request) {
        request.setRequestPath("/api/feed.basic.pinTopic");
        request.setDataCacheEnabled(false);
        request.setMemoryCacheEnabled(false);
    }

    @Override
    public final Bundle execute(Context context, Request request) throws RequestException, ServerException, DataException {
        JSONObject params = new JSONObject();
        try {
            params.put("topicId", this.topicId);
            params.put("pinned", this.pinned);
        } catch (JSONException e) {
        }
        return executeByTypeDefault(context, request, 5, params);
    }

    @Override
    protected final Bundle parseResult(Result result) throws RequestException, ServerException {
        // The returned bundle is dropped. On code 5000014 login starts and parsing continues, so
        // the caller still gets a bundle carrying that code.
        super.parseResult(result);
        Bundle params = parseCodeBundle(result);
        params.putLong("code", result.getStateCode());
        params.putString("msg", result.getStateMsg());
        params.putString("topicId", this.topicId);
        params.putBoolean("pinned", this.pinned);
        return params;
    }
}
