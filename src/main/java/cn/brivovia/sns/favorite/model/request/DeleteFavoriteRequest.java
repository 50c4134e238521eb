/*
 * Network request that removes a favorite, sending favoriteId, resourceId and resourceType as one
 * JSON object through the default execution path. parseResult returns the status code and message
 * together with the resourceId and resourceType given to the constructor, not values from the
 * server, so the listener learns which item the response belongs to.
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
 * 移除收藏
 *
 */
public final class DeleteFavoriteRequest extends BaseNetRequest {

    private String favoriteId;
    private String resourceId;
    private int resourceType;

    public DeleteFavoriteRequest(String favoriteId, String resourceId, int resourceType) {
        this.favoriteId = favoriteId;
        this.resourceId = resourceId;
        this.resourceType = resourceType;
    }

    @Override
    protected final void setupRequest(Request request) {
        request.setRequestPath("/api/user.favorites.delete");
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
    }

    @Override
    public final Bundle execute(Context context, Request request) throws ConnectionException, DataException, CustomRequestException {
        // A null id leaves that key out, because org.json's put with a null value removes the key.
        JSONObject jsonData = new JSONObject();
        try {
            jsonData.put("favoriteId", favoriteId);
            jsonData.put("resourceId", resourceId);
            jsonData.put("resourceType", resourceType);
        } catch (JSONException e) {
        }
        return executeByTypeDefault(context, request, 1, jsonData);
    }

    @Override
    protected final Bundle parseResult(Result result) {
        // No fields are read from the response data; only the status is taken from the server.
        Bundle bundle = parseCodeBundle(result);
        bundle.putString("resourceId", resourceId);
        bundle.putInt("resourceType", resourceType);
        bundle.putLong("code", result.getStateCode());
        bundle.putString("msg", result.getStateMsg());

        return bundle;
    }
}
