/*
 * Fetches the users who share one hobby tag, together with related tags, as a HobbyRecommendInfo
 * in a Bundle. The tag given to the constructor goes into the JSON body with a page size of 20.
 * Caching is off, so each execute reaches the server. parseResult adds the parsed data beside the
 * result code fields.
 */
package cn.brivovia.sns.user.hobby.model.request;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.api.BaseNetRequest;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.sns.user.hobby.model.pojo.HobbyRecommendInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The users who love a hobby tag and the related tags, under "bundle_recommend_user_list".
 */
public final class RecommendByTagRequest extends BaseNetRequest {
    /**
     * The tag text sent to the server. It is fixed per request object, so each tag needs its own
     * request.
     */
    private final String tag;

    public RecommendByTagRequest(String tag) {
        this.tag = tag;
    }

    @Override
    protected final void setupRequest(Request request) {
        request.setRequestPath("/api/user.hobby.recommendByTag");
        request.setDataCacheEnabled(false);
        request.setMemoryCacheEnabled(false);
    }

    @Override
    public final Bundle execute(Context context, Request request) {
        JSONObject params = new JSONObject();
        try {
            // If the tag is null, org.json's put removes the key instead of storing it, and the
            // body then carries only "size".
            params.put("tag", tag);
            params.put("size", 20);
        } catch (JSONException e) {
            // fixed keys
        }
        return executeByTypeDefault(context, request, 5, params);
    }

    @Override
    protected final Bundle parseResult(Result result) {
        Bundle bundle = parseCodeBundle(result);
        // As in the other requests, getData must be a JSONObject or the cast throws.
        bundle.putParcelable("bundle_recommend_user_list", HobbyRecommendInfo.parse((JSONObject) result.getData()));
        return bundle;
    }
}
