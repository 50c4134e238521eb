/*
 * Fetches basic user info: execute posts an encrypted, gzip-enabled request with the common
 * RequestHelper body to the path the Request names, and passes the reply body to the inherited
 * handleResponse. parseResult turns a passing Result into a bundle that may hold a UserInfo with
 * user name and custom avatar under "userInfo".
 */
package cn.brivovia.gamemanager.home.usercenter.model.operation;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.gamemanager.home.usercenter.model.pojo.UserInfo;
import cn.brivovia.library.network.datadroid.exception.ConnectionException;
import cn.brivovia.library.network.datadroid.exception.DataException;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.library.network.net.operation.BaseNetOperation;
import cn.brivovia.library.network.net.operation.RequestHelper;
import cn.brivovia.library.network.net.request.NetRequest;

import org.json.JSONObject;

public final class GetUserInfoOperation extends BaseNetOperation {
    @Override
    public final Bundle execute(Context context, Request request) throws ConnectionException, DataException {
        String url = RequestHelper.buildUrl(request.getRequestPath());
        NetRequest rt = new NetRequest(context, url, request);
        rt.setEncryptEnabled(true);
        rt.setGzipEnabled(true);
        rt.setBody(RequestHelper.getBody(context).toString());
        return handleResponse(request, rt.execute().body);
    }

    @Override
    protected final Bundle parseResult(Result result) throws DataException {
        Bundle bundle = new Bundle();
        // A failing state code throws a DataException with no message.
        if (!result.checkResult()) {
            throw new DataException();
        }
        JSONObject json = (JSONObject) result.getData();
        // Missing data or a missing or non-object "basic" entry yields an empty bundle, not an
        // error, so callers must allow for an absent "userInfo".
        if (json != null && json.has("basic")) {
            JSONObject basic = json.optJSONObject("basic");
            if (basic != null) {
                UserInfo info = new UserInfo();
                // optString returns an empty string for an absent field, so either field may be
                // empty.
                info.userName = basic.optString("userName");
                info.customAvatar = basic.optString("customAvatar");
                bundle.putParcelable("userInfo", info);
            }
        }
        return bundle;
    }
}
