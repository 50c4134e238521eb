/*
 * Changes the user's nickname and reports back the server's audit status. execute posts userName
 * with a typeId of 0 as encrypted, gzip-enabled JSON. It throws a RequestException first if no
 * client Body exists. parseResult turns the returned data into a NickNameResult.
 */
package cn.brivovia.library.network.net.api;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.exception.ResultException;
import cn.brivovia.library.network.datadroid.exception.NetworkException;
import cn.brivovia.library.network.datadroid.exception.RequestException;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.request.NetRequest;
import cn.brivovia.library.network.net.model.Body;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.library.network.net.operation.RequestHelper;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.sns.user.info.model.pojo.NickNameResult;

import org.json.JSONException;
import org.json.JSONObject;

public final class UpdateUserNameTask extends BaseNetRequest {
    private String userName;
    private int typeId;

    public UpdateUserNameTask(String userName) {
        this.userName = userName;
        // The only constructor fixes typeId at 0, matching the literal 0 sent as "typeId" in
        // execute.
        this.typeId = 0;
    }

    @Override
    protected final Bundle parseResult(Result result) {
        if (!result.checkResult()) {
            // Failure returns null rather than a Bundle, so callers must handle a missing result.
            return null;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("response_code", result.getStateCode());
        try {
            // A JSONException, such as data that is not a JSON object, is swallowed, leaving a
            // Bundle with only "response_code".
            JSONObject jsonObject = new JSONObject(result.getData().toString());
            NickNameResult nickNameResult = new NickNameResult();
            // optString and optInt supply defaults for missing keys, so a reply of
            // {"userName":"abc"} gives auditStatus 0.
            nickNameResult.userName = jsonObject.optString("userName");
            nickNameResult.auditStatus = jsonObject.optInt("auditStatus");
            bundle.putParcelable("user_name", nickNameResult);
        } catch (JSONException e) {
        }
        return bundle;
    }

    @Override
    protected final void setupRequest(Request request) {
        request.setRequestPath("/api/user.basic.updateUserName");
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
    }

    @Override
    public final Bundle execute(Context context, Request request) throws ResultException,
            NetworkException, RequestException {
        String buildUrl = RequestHelper.buildUrl(request.getRequestPath());
        NetRequest networkCall = new NetRequest(context, buildUrl, request);
        networkCall.setEncryptEnabled(true);
        networkCall.setGzipEnabled(true);
        Body body = RequestHelper.getBody(context);
        // This is checked before the try block, since setData on a null Body would fail outside
        // the JSONException catch.
        if (body == null) {
            throw new RequestException("build client params fail!");
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userName", this.userName);
            jsonObject.put("typeId", 0);
            body.setData(jsonObject);
        } catch (JSONException e) {
            StatLogger.logException(e);
        }
        networkCall.setPostBody(body.toString());
        return handleResponse(request, networkCall.execute().body);
    }
}
