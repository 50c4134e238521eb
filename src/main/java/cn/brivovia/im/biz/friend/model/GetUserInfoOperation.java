/*
 * Looks up a user's basic profile by ucid and returns the name and avatar as a BaseUserInfo in a
 * Bundle. Unlike the other operations here, execute passes 1 rather than 3 to
 * RequestHelper.buildUrl, and it sends fixed needAddress false and typeId 0 alongside the id.
 * parseResult never throws: it always records the state code and message, so a failing state still
 * returns a Bundle, told apart only by its "code".
 */
package cn.brivovia.im.biz.friend.model;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.im.biz.friend.model.pojo.BaseUserInfo;
import cn.brivovia.library.network.datadroid.exception.RequestException;
import cn.brivovia.library.network.datadroid.exception.ResultException;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.network.NetworkConnection.NetResponse;
import cn.brivovia.library.network.net.request.NetRequest;
import cn.brivovia.library.network.net.model.Body;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.library.network.net.operation.BaseNetOperation;
import cn.brivovia.library.network.net.operation.RequestHelper;
import cn.brivovia.library.stat.log.StatLogger;

import org.json.JSONObject;

public final class GetUserInfoOperation extends BaseNetOperation {
    @Override
    public final Bundle execute(Context context, Request request) throws ResultException, RequestException {
        String apiId = RequestHelper.buildUrl(1, request.getRequestPath());

        NetRequest netRequest = new NetRequest(context, apiId, request);
        netRequest.setCacheEnabled(true);
        netRequest.setEncrypted(true);

        Body requestBody = RequestHelper.getBody(context);
        JSONObject params = new JSONObject();
        long ucid = request.getLong("ucid");
        try {
            params.put("needAddress", false);
            params.put("typeId", 0);
            // The ucid is sent as its decimal string, e.g. 12345 becomes "12345", not as a JSON
            // number.
            params.put("ucid", String.valueOf(ucid));
            requestBody.setData(params);
        } catch (Exception e) {
            StatLogger.error(e);
        }
        netRequest.setBody(requestBody.toString());

        NetResponse response = netRequest.send();
        return handleResponse(request, response.body);
    }

    @Override
    protected final Bundle parseResult(Result result) {
        Bundle bundle = new Bundle();
        bundle.putLong("code", result.getStateCode());
        bundle.putString("msg", result.getStateMsg());
        JSONObject jObject = (JSONObject) result.getData();
        if (jObject != null) {
            BaseUserInfo userInfo = new BaseUserInfo();
            JSONObject basic = jObject.optJSONObject("basic");
            // "user_info" is stored only when the data holds a "basic" object; a missing
            // "userName" or "customAvatar" becomes an empty string through optString.
            if (basic != null) {
                userInfo.setName(basic.optString("userName"));
                userInfo.setLogoUrl(basic.optString("customAvatar"));
                bundle.putParcelable("user_info", userInfo);
            }
        }
        return bundle;
    }
}
