/*
 * Sets or clears a like on a topic and reports the resulting like count. parseResult raises no
 * request error itself. It always returns a bundle with "isLiked", and adds topicId, the server's
 * like count, code and message only when the result succeeds.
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

public final class LikeTopicRequest extends BaseNetRequest {

    /**
     * A value of -1 keeps the caller's count out of the result bundle.
     */
    private final int likeCount;
    private final boolean liked;
    private final String topicId;

    public LikeTopicRequest(String topicId, boolean liked, int likeCount) {
        this.liked = liked;
        this.topicId = topicId;
        this.likeCount = likeCount;
    }

    @Override
    protected final void setupRequest(Request request) {
        request.setRequestPath("/api/topic.basic.like");
        request.setDataCacheEnabled(false);
        request.setMemoryCacheEnabled(false);
    }

    @Override
    public final Bundle execute(Context context, Request request) throws RequestException, ServerException, DataException {
        JSONObject params = new JSONObject();
        try {
            params.put("topicId", this.topicId);
            params.put("liked", this.liked);
        } catch (JSONException e) {
        }
        return executeByTypeDefault(context, request, 5, params);
    }

    @Override
    protected final Bundle parseResult(Result result) {
        Bundle params = new Bundle();
        // On a failed call the caller's count stays in the bundle; on success the put below
        // overwrites it with the server's value, or 0 if that is missing. Example: caller count 7
        // and server count 8 give 8, and a failed call gives 7.
        if (this.likeCount != -1) {
            params.putInt("likeCount", this.likeCount);
        }
        params.putBoolean("isLiked", this.liked);
        // A failed result yields a bundle with no "code" or "msg", so a caller detects failure by
        // their absence rather than by an exception.
        if (result.checkResult()) {
            JSONObject data = (JSONObject) result.getData();
            params.putString("topicId", this.topicId);
            params.putInt("likeCount", data.optInt("likeCount", 0));
            params.putLong("code", result.getStateCode());
            params.putString("msg", result.getStateMsg());
        }
        return params;
    }
}
