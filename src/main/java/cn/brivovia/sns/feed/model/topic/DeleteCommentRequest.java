/*
 * Deletes one comment from a topic and echoes the topic and comment ids back with the server's
 * code and message. execute sends both ids as JSON. parseResult turns any failed state into a
 * RequestException, so callers receive a bundle only on success. Unlike the add-comment request,
 * it does not go through the login-aware base.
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
import cn.brivovia.library.stat.log.StatLogger;

import org.json.JSONException;
import org.json.JSONObject;

public final class DeleteCommentRequest extends BaseNetRequest {

    private final String commentId;
    private final String topicId;

    public DeleteCommentRequest(String topicId, String commentId) {
        this.topicId = topicId;
        this.commentId = commentId;
    }

    @Override
    protected final void setupRequest(Request request) {
        request.setRequestPath("/api/topic.comment.delete");
        request.setDataCacheEnabled(false);
        request.setMemoryCacheEnabled(false);
    }

    @Override
    public final Bundle execute(Context context, Request request) throws RequestException, ServerException, DataException {
        JSONObject params = new JSONObject();
        try {
            params.put("topicId", this.topicId);
            params.put("commentId", this.commentId);
        } catch (JSONException e) {
            // A JSON put failure is only logged, and the request still goes out with whatever
            // fields were set.
            StatLogger.logException(e);
        }
        return executeByTypeDefault(context, request, 5, params);
    }

    @Override
    protected final Bundle parseResult(Result result) throws RequestException {
        Bundle params = new Bundle();
        if (!result.checkResult()) {
            throw new RequestException(result.getStateMsg(), result.getStateCode());
        }
        // The ids come from this request, not from the response data, so the result can be matched
        // to the comment that was asked for.
        params.putString("topicId", this.topicId);
        params.putString("commentId", this.commentId);
        params.putLong("code", result.getStateCode());
        params.putString("msg", result.getStateMsg());
        return params;
    }
}
