/*
 * Fetches the basic profile of one user by ucid and delivers a BaseUserInfo that holds only a name
 * and an avatar URL. setupRequest sets the path, enables memory and data caching for 30 * 60 and
 * puts the ucid on the Request. execute reads the ucid back and sends it as a string, with fixed
 * needAddress and typeId fields, in an encrypted, gzipped body. It then passes the raw response to
 * handleResponse. parseResult builds the Bundle, and onResult hands the parsed object to
 * deliverResult when one is present.
 */
package cn.brivovia.library.network.net.api;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.im.biz.friend.model.pojo.BaseUserInfo;
import cn.brivovia.library.network.datadroid.exception.ConnectionException;
import cn.brivovia.library.network.datadroid.exception.CustomRequestException;
import cn.brivovia.library.network.datadroid.exception.DataException;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.request.NetRequest;
import cn.brivovia.library.network.net.model.Body;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.library.network.net.operation.RequestHelper;
import cn.brivovia.library.stat.log.StatLogger;

import org.json.JSONObject;

public final class UserInfoOperation extends BaseNetRequest {
    final long ucid;

    public UserInfoOperation(final long ucid) {
        this.ucid = ucid;
    }

    @Override
    protected final void setupRequest(Request request) {
        request.setRequestPath("/api/user.basic.getUserInfo");
        //缓存
        request.setMemoryCacheEnabled(true);
        request.setDataCacheEnabled(true);
        request.setCacheTime(30 * 60);
        //参数
        request.put("ucid", ucid);
    }

    @Override
    public final Bundle execute(Context context, Request request) throws ConnectionException,
            CustomRequestException, DataException {
        String url = RequestHelper.buildUrl(1, request.getRequestPath());
        NetRequest reqExecutor = new NetRequest(context, url, request);
        reqExecutor.setEncryptEnabled(true);
        reqExecutor.setGzipEnabled(true);

        Body body = RequestHelper.getBody(context);
        JSONObject dataObj = new JSONObject();
        long ucid = request.getLong("ucid");
        try {
            // needAddress false and typeId 0 are sent on every call; only the ucid varies.
            dataObj.put("needAddress", false);
            dataObj.put("typeId", 0);
            // Sent as a decimal string; for example, 10086L becomes "10086".
            dataObj.put("ucid", String.valueOf(ucid));
            body.setData(dataObj);
        } catch (Exception e) {
            StatLogger.error(e);
        }
        reqExecutor.setBody(body.toString());
        return handleResponse(request, reqExecutor.execute().body);
    }

    @Override
    protected final Bundle parseResult(Result result) throws ConnectionException {
        // A failed state throws ConnectionException with the server's message and code.
        if (!result.checkResult()) {
            throw new ConnectionException(result.getStateMsg(), result.getStateCode());
        }
        Bundle bundle = new Bundle();
        bundle.putLong("code", result.getStateCode());
        bundle.putString("msg", result.getStateMsg());
        JSONObject dataObj = (JSONObject) result.getData();
        if (null != dataObj) {
            BaseUserInfo baseUserInfo = new BaseUserInfo();
            // Only the basic object is read, so when it is missing no parcel is added even though
            // data exists. optString yields an empty string for a missing userName or
            // customAvatar.
            JSONObject basicObj = dataObj.optJSONObject("basic");
            if (basicObj != null) {
                baseUserInfo.setName(basicObj.optString("userName"));
                baseUserInfo.setLogoUrl(basicObj.optString("customAvatar"));
                bundle.putParcelable("key_bundle_result", baseUserInfo);
            }
        }
        return bundle;
    }

    @Override
    public final void onResult(Bundle bundle) {
        // Nothing is delivered when the Bundle lacks key_bundle_result, as happens when data or
        // basic was missing.
        BaseUserInfo baseUserInfo = (BaseUserInfo) bundle.getParcelable("key_bundle_result");
        if (null != baseUserInfo) {
            deliverResult(baseUserInfo);
        }
    }
}
