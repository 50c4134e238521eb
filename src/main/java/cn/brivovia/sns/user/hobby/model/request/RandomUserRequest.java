/*
 * Asks the server for a page of random users and returns them in a Bundle. setupRequest fixes the
 * path and turns off both the data and memory caches, so each call goes to the network. execute
 * builds the JSON body and passes it to executeByTypeDefault. parseResult puts the parsed user
 * list beside the code fields that parseCodeBundle reads from the result.
 */
package cn.brivovia.sns.user.hobby.model.request;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.api.BaseNetRequest;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.sns.user.hobby.model.pojo.RecommendUserInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Random users to look at (those I do not follow yet), under "bundle_random_user_list".
 */
public final class RandomUserRequest extends BaseNetRequest {

    public RandomUserRequest() {
    }

    @Override
    protected final void setupRequest(Request request) {
        request.setRequestPath("/api/user.hobby.randomUsers");
        // With both caches off, every execute sends a fresh request and no earlier list is reused.
        request.setDataCacheEnabled(false);
        request.setMemoryCacheEnabled(false);
    }

    @Override
    public final Bundle execute(Context context, Request request) {
        JSONObject params = new JSONObject();
        try {
            // A fixed page size of 20 is the only parameter. The key is a literal, so the catch
            // below has nothing to handle in practice.
            params.put("size", 20);
        } catch (JSONException e) {
            // fixed keys
        }
        return executeByTypeDefault(context, request, 5, params);
    }

    @Override
    protected final Bundle parseResult(Result result) {
        Bundle bundle = parseCodeBundle(result);
        // The cast requires the reply's data to be a JSONObject; any other type throws
        // ClassCastException here instead of yielding an empty list.
        bundle.putParcelable("bundle_random_user_list", RecommendUserInfo.parse((JSONObject) result.getData()));
        return bundle;
    }
}
