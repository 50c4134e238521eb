/*
 * Network request that adds a favorite. The caller supplies the full request data as a JSON
 * string; execute parses it and sends it through the default execution path. parseResult copies
 * the status code and message, plus the favoriteId, resourceId and resourceType returned by the
 * server, into a Bundle.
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

import org.json.JSONObject;

/**
 * 添加收藏
 *
 */
public final class AddFavoriteRequest extends BaseNetRequest {

    private String json;

    public AddFavoriteRequest(String json) {
        this.json = json;
    }

    @Override
    protected final void setupRequest(Request request) {
        // Memory and data caching are both off, so every add reaches the server.
        request.setRequestPath("/api/user.favorites.add");
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
    }

    @Override
    public final Bundle execute(Context context, Request request) throws ConnectionException, DataException, CustomRequestException {
        JSONObject jsonData;
        try {
            // If parsing throws (bad or null json), the exception is swallowed and null is sent as
            // the data.
            jsonData = new JSONObject(json);
        } catch (Exception e) {
            jsonData = null;
        }
        // The add, delete and check requests all pass the same type argument 1 here.
        return executeByTypeDefault(context, request, 1, jsonData);
    }

    @Override
    protected final Bundle parseResult(Result result) {
        Bundle bundle = parseCodeBundle(result);
        bundle.putLong("code", result.getStateCode());
        bundle.putString("msg", result.getStateMsg());
        // Fields missing from the returned data fall back to the opt defaults: empty strings and
        // 0.
        JSONObject data =  (JSONObject) result.getData();
        bundle.putString("favoriteId", data.optString("favoriteId"));
        bundle.putString("resourceId", data.optString("resourceId"));
        bundle.putInt("resourceType", data.optInt("resourceType"));
        return bundle;
    }
}
