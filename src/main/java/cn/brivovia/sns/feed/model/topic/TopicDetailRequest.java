/*
 * Fetches a single topic's detail and returns it as TopicInfo together with the comment order type
 * the server reports. It sends the same parameters as the "get_detail" part of the combined
 * request: commentSize fixed at 0, and commentOrderType only when it is 1 or 2. A failed state
 * becomes a RequestException.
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
import cn.brivovia.sns.feed.model.pojo.TopicInfo;

import org.json.JSONException;
import org.json.JSONObject;

public final class TopicDetailRequest extends BaseNetRequest {
    private final int commentOrderType;
    private final int commentSize;
    private final String topicId;

    public TopicDetailRequest(String topicId, int commentOrderType) {
        this.topicId = topicId;
        // Always 0; no constructor parameter sets it.
        this.commentSize = 0;
        this.commentOrderType = commentOrderType;
    }

    @Override
    protected final void setupRequest(Request request) {
        request.setRequestPath("/api/topic.basic.getDetail");
        request.setDataCacheEnabled(false);
        request.setMemoryCacheEnabled(false);
    }

    @Override
    public final Bundle execute(Context context, Request request) throws RequestException, ServerException, DataException {
        JSONObject params = new JSONObject();
        try {
            params.put("topicId", this.topicId);
            params.put("commentSize", this.commentSize);

            // Any order type other than 1 or 2 is left out of the body.
            if (this.commentOrderType == 1 || commentOrderType == 2) {
                params.put("commentOrderType", this.commentOrderType);
            }
        } catch (JSONException e) {

        }

        return executeByTypeDefault(context, request, 5, params);
    }

    @Override
    protected final Bundle parseResult(Result mResult) throws RequestException {
        Bundle params = new Bundle();
        // Checked before the data is read, so the cast and parsing below run only for successful
        // responses.
        if (!mResult.checkResult()) {
            throw new RequestException(mResult.getStateMsg(), mResult.getStateCode());
        }
        JSONObject data = (JSONObject) mResult.getData();
        params.putParcelable("topicInfo", TopicInfo.parseJson(data.optJSONObject("detail")));
        // Defaults to 0 when the response has no "commentOrderType".
        params.putInt("commentOrderType", data.optInt("commentOrderType", 0));
        params.putLong("code", mResult.getStateCode());
        params.putString("msg", mResult.getStateMsg());
        return params;
    }
}
