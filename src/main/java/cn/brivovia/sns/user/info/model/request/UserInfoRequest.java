/*
 * Fetches one user's basic info. Caching is off, so each call goes to the server; execute sends
 * the numeric ucid, and parseResult stores the parsed UserCenterInfo under "user_info" next to the
 * code fields from parseCodeBundle.
 */
package cn.brivovia.sns.user.info.model.request;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.gamemanager.home.usercenter.model.pojo.UserCenterInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.api.BaseNetRequest;
import cn.brivovia.library.network.net.model.Result;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The basic info of a user under "user_info".
 */
public final class UserInfoRequest extends BaseNetRequest {
    private final long ucid;

    public UserInfoRequest(long ucid) {
        this.ucid = ucid;
    }

    @Override
    protected final void setupRequest(Request request) {
        request.setRequestPath("/api/user.basic.getUserInfo");
        request.setDataCacheEnabled(false);
        request.setMemoryCacheEnabled(false);
    }

    @Override
    public final Bundle execute(Context context, Request request) {
        JSONObject params = new JSONObject();
        try {
            // Sent as a JSON number, while GuideCheckRequest sends its ucid as a string.
            params.put("ucid", ucid);
        } catch (JSONException e) {
            // a fixed key
        }
        return executeByTypeDefault(context, request, 1, params);
    }

    @Override
    protected final Bundle parseResult(Result result) {
        Bundle bundle = parseCodeBundle(result);
        // Parsing is handed to UserCenterInfo.parseUserInfo, with the data cast to a JSON object.
        bundle.putParcelable("user_info", UserCenterInfo.parseUserInfo((JSONObject) result.getData()));
        return bundle;
    }
}
