/*
 * Network request that asks whether a resource is already favorited. It sends resourceId and
 * resourceType through the default execution path to the inner API path. parseResult returns the
 * status, the two values given to the constructor, and a boolean under "result".
 */
package cn.brivovia.sns.favorite.model.request;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.exception.ConnectionException;
import cn.brivovia.library.network.datadroid.exception.CustomRequestException;
import cn.brivovia.library.network.datadroid.exception.DataException;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.api.BaseNetRequest;
import cn.brivovia.library.network.net.model.Result;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询是否已收藏
 *
 */
public final class IsFavoritedRequest extends BaseNetRequest {

    private String resourceId;
    private int resourceType;

    public IsFavoritedRequest(String resourceId, int resourceType) {
        this.resourceId = resourceId;
        this.resourceType = resourceType;
    }

    @Override
    protected final void setupRequest(Request request) {
        // Caching is off, so every check goes to the server.
        request.setRequestPath("/inner/api/user.favorites.isFavorited");
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
    }

    @Override
    public final Bundle execute(Context context, Request request) throws ConnectionException, DataException, CustomRequestException {
        JSONObject jsonData = new JSONObject();
        try {
            jsonData.put("resourceId", resourceId);
            jsonData.put("resourceType", resourceType);
        } catch (JSONException e) {
        }
        return executeByTypeDefault(context, request, 1, jsonData);
    }

    @Override
    protected final Bundle parseResult(Result result) {
        Bundle bundle = parseCodeBundle(result);
        bundle.putLong("code", result.getStateCode());
        bundle.putString("msg", result.getStateMsg());

        bundle.putString("resourceId", resourceId);
        bundle.putInt("resourceType", resourceType);

        JSONObject data =  (JSONObject) result.getData();
        // optBoolean gives false when "result" is missing, so such a reply reads as not favorited.
        bundle.putBoolean("result", data.optBoolean("result"));
        return bundle;
    }
}
