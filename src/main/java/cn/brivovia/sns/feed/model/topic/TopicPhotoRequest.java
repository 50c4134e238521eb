/*
 * Asks the server for one user's topic pictures, at most showCount of them, and hands them back in
 * a Bundle. setupRequest fixes the API path and turns off both caches. execute builds the JSON
 * parameters and passes them to the base class. parseResult checks the server state, then packs
 * the parsed photo list together with the state code and message.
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
import cn.brivovia.sns.user.info.model.pojo.UserTopicPhotoListInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The latest pictures of a user's feed topics (for the home page), under "topic_photo_list".
 */
public final class TopicPhotoRequest extends BaseNetRequest {
    private final long ucid;
    private final int showCount;

    public TopicPhotoRequest(long ucid, int showCount) {
        this.ucid = ucid;
        this.showCount = showCount;
    }

    @Override
    protected final void setupRequest(Request request) {
        request.setRequestPath("/api/topic.user.getPhotoList");
        request.setDataCacheEnabled(false);
        // Turns off both the data cache and the memory cache for this request.
        request.setMemoryCacheEnabled(false);
    }

    @Override
    public final Bundle execute(Context context, Request request) throws RequestException, ServerException, DataException {
        JSONObject params = new JSONObject();
        try {
            // ucid and showCount are the only parameters, both sent as JSON numbers.
            params.put("ucid", ucid);
            params.put("showCount", showCount);
        } catch (JSONException e) {
            // keys are fixed, values are numbers
        }
        return executeByTypeDefault(context, request, 5, params);
    }

    @Override
    protected final Bundle parseResult(Result result) throws RequestException {
        // A failed state becomes a RequestException that carries the server's message and code, so
        // no Bundle is built for a failed result.
        if (!result.checkResult()) {
            throw new RequestException(result.getStateMsg(), result.getStateCode());
        }
        Bundle bundle = new Bundle();
        // The result data is cast to JSONObject before parsing. The state code is stored under
        // "code" as a long, and the message under "msg".
        bundle.putParcelable("topic_photo_list", UserTopicPhotoListInfo.parseData((JSONObject) result.getData()));
        bundle.putLong("code", result.getStateCode());
        bundle.putString("msg", result.getStateMsg());
        return bundle;
    }
}
