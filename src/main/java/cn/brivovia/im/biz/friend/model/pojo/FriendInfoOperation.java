/*
 * Looks a user up on the server by the ucid held in the request. execute builds an encrypted body
 * carrying {ucid}, sends it to the request's path and hands the response body to the inherited
 * handleResponse. parseResult turns a Result into the answer bundle, always with the server's code
 * and message and with the user only when one was found.
 */
package cn.brivovia.im.biz.friend.model.pojo;

import android.content.Context;
import android.os.Bundle;

import org.json.JSONObject;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.model.Body;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.library.network.net.operation.BaseNetOperation;
import cn.brivovia.library.network.net.operation.RequestHelper;
import cn.brivovia.library.network.net.request.NetRequest;
import cn.brivovia.library.stat.log.StatLogger;

/**
 * Looks a user up by ucid for "add a friend" ("/api/friend.basic.search" {ucid}); the user found
 * comes back as "search_result", a BaseUserInfo, and none when the server knows no such user.
 */
public final class FriendInfoOperation extends BaseNetOperation {

    @Override
    public final Bundle execute(Context context, Request request) {
        String url = RequestHelper.buildUrl(1, request.getRequestPath());
        NetRequest netRequest = new NetRequest(context, url, request);
        netRequest.setEncryptEnabled(true);
        Body body = RequestHelper.getBody(context);
        JSONObject params = new JSONObject();
        try {
            // If building the params throws, the error is only logged and the body is still sent,
            // without data set.
            params.put("ucid", request.getLong("ucid"));
            body.setData(params);
        } catch (Exception e) {
            StatLogger.error(e);
        }
        netRequest.setBody(body.toString());
        return handleResponse(request, netRequest.send().body);
    }

    @Override
    protected final Bundle parseResult(Result result) {
        Bundle bundle = new Bundle();
        // Code and message are always put, so the caller can read the server state even when no
        // user is returned.
        bundle.putLong("code", result.getStateCode());
        bundle.putString("msg", result.getStateMsg());
        Object data = result.getData();
        if (result.checkResult() && data instanceof JSONObject) {
            JSONObject user = (JSONObject) data;
            // A ucid of 0 or a missing one counts as no user, and the bundle then has no
            // "search_result".
            if (user.optLong("ucid") > 0) {
                // Missing strings become empty through optString; receiveType is fixed at 1 and
                // followStatus stays 0.
                BaseUserInfo info = new BaseUserInfo(user.optLong("ucid"), user.optString("name"),
                        user.optString("logoUrl"), user.optInt("gender"), user.optInt("age"), 1);
                bundle.putParcelable("search_result", info);
            }
        }
        return bundle;
    }
}
