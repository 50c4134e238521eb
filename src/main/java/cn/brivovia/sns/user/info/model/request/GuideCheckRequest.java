/*
 * Fetches the profile-guide state of one user. setupRequest sets the path and turns off data and
 * memory caching, so each call asks the server. execute sends the ucid as the only parameter, and
 * parseResult turns the returned data into a UserProfileGuideInfo stored in the bundle beside the
 * code fields from parseCodeBundle.
 */
package cn.brivovia.sns.user.info.model.request;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.api.BaseNetRequest;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.sns.user.info.model.pojo.UserProfileGuideInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What the profile guide still asks of a user (nickname, gender, avatar) under "resultData".
 */
public final class GuideCheckRequest extends BaseNetRequest {
    private final String ucid;

    public GuideCheckRequest(String ucid) {
        this.ucid = ucid;
    }

    @Override
    protected final void setupRequest(Request request) {
        request.setRequestPath("/api/user.basic.getGuideInfo");
        request.setDataCacheEnabled(false);
        request.setMemoryCacheEnabled(false);
    }

    @Override
    public final Bundle execute(Context context, Request request) {
        JSONObject params = new JSONObject();
        try {
            params.put("ucid", ucid);
        } catch (JSONException e) {
            // a fixed key
        }
        return executeByTypeDefault(context, request, 1, params);
    }

    @Override
    protected final Bundle parseResult(Result result) {
        Bundle bundle = parseCodeBundle(result);
        JSONObject data = (JSONObject) result.getData();
        UserProfileGuideInfo info = new UserProfileGuideInfo();
        info.userName = data.optString("userName");
        // An absent gender becomes 2, not 0.
        info.gender = data.optInt("gender", 2);
        info.customAvatar = data.optString("customAvatar");
        // An absent flag reads as false.
        info.complete = data.optBoolean("complete");
        bundle.putParcelable("resultData", info);
        return bundle;
    }
}
