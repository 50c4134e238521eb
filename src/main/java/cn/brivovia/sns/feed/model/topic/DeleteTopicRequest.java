/*
 * Deletes a topic, passing a flag as "isDeleteAll", and returns the server's code and message with
 * the inputs echoed back. parseResult does no success check of its own. It starts from
 * parseCodeBundle and adds fields, so a failure code reaches the caller inside the bundle rather
 * than as an exception thrown by this class.
 */
package cn.brivovia.sns.feed.model.topic;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.exception.DataException;
import cn.brivovia.library.network.datadroid.exception.RequestException;
import cn.brivovia.library.network.datadroid.exception.ServerException;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.api.BaseNetRequest;
import cn.brivovia.library.network.net.model.Result;

import org.json.JSONException;
import org.json.JSONObject;

public final class DeleteTopicRequest extends BaseNetRequest {

    private final boolean deleteAll;
    private final String topicId;

    public DeleteTopicRequest(String topicId, boolean deleteAll) {
        this.topicId = topicId;
        this.deleteAll = deleteAll;
    }

    @Override
    protected final void setupRequest(Request request) {
        request.setRequestPath("/api/topic.basic.delete");
        request.setDataCacheEnabled(false);
        request.setMemoryCacheEnabled(false);
    }

    @Override
    public final Bundle execute(Context context, Request request) throws RequestException, ServerException, DataException {
        JSONObject params = new JSONObject();
        try {
            params.put("topicId", this.topicId);
            // The body field is "isDeleteAll", while parseResult echoes it under "is_delete_all".
            params.put("isDeleteAll", this.deleteAll);
        } catch (JSONException e) {
        }
        return executeByTypeDefault(context, request, 5, params);
    }

    @Override
    protected final Bundle parseResult(Result result) {
        // The bundle is built the same way whether the call succeeded or failed; callers read
        // "code" to tell the two apart.
        Bundle params = parseCodeBundle(result);
        params.putLong("code", result.getStateCode());
        params.putString("msg", result.getStateMsg());
        params.putString("topicId", this.topicId);
        // This key differs from the request field: "is_delete_all" here versus "isDeleteAll" in
        // the body.
        params.putBoolean("is_delete_all", this.deleteAll);
        return params;
    }
}
