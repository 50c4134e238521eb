/*
 * Posts a comment on a topic, optionally as a reply, through the login-aware base, and returns the
 * new comment id together with the inputs. execute sends topicId, text and an optional replyTo as
 * JSON. In parseResult the base raises a ServerException for a failed state, except for code
 * 5000014, which starts login and then fails here with a RequestException.
 */
package cn.brivovia.sns.feed.model.topic;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.exception.DataException;
import cn.brivovia.library.network.datadroid.exception.RequestException;
import cn.brivovia.library.network.datadroid.exception.ServerException;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.library.stat.log.StatLogger;

import org.json.JSONException;
import org.json.JSONObject;

public final class AddCommentRequest extends LoginAwareRequest {
    private final String text;
    private final String topicId;
    private final long replyTo;

    public AddCommentRequest(String topicId, String text, long replyTo) {
        this.topicId = topicId;
        this.text = text;
        this.replyTo = replyTo;
    }

    @Override
    protected final void setupRequest(Request request) {
        request.setRequestPath("/api/topic.comment.add");
        request.setDataCacheEnabled(false);
        request.setMemoryCacheEnabled(false);
    }

    @Override
    public final Bundle execute(Context context, Request request) throws RequestException, ServerException, DataException {
        JSONObject params = new JSONObject();
        try {
            params.put("topicId", this.topicId);
            params.put("text", this.text);
            // A replyTo of 0 or less leaves the field out of the body.
            if (this.replyTo > 0L) {
                params.put("replyTo", this.replyTo);
            }
        } catch (JSONException e) {
            // A JSON put failure is only logged, and the request is still sent with the fields set
            // so far.
            StatLogger.logException(e);
        }
        return executeByTypeDefault(context, request, 5, params);
    }

    @Override
    protected final Bundle parseResult(Result result) throws RequestException, ServerException {
        // Must run first, because it throws or starts login before any response data is read.
        Bundle params = super.parseResult(result);
        if (!result.checkResult()) {
            throw new RequestException(result.getStateMsg(), result.getStateCode());
        }
        JSONObject data = (JSONObject) result.getData();
        params.putString("topicId", this.topicId);
        params.putString("text", this.text);
        // replyTo is echoed under "user_id" and is 0 or negative when the comment is not a reply.
        params.putLong("user_id", this.replyTo);
        // Falls back to "" when the response data has no "commentId".
        params.putString("commentId", data.optString("commentId", ""));
        params.putLong("code", result.getStateCode());
        params.putString("msg", result.getStateMsg());
        return params;
    }
}
