/*
 * Saves gender, birthday, province and city for the user with caching turned off. execute packs
 * the four constructor values into the JSON data of an encrypted, gzip-enabled POST. It throws a
 * RequestException before sending if no client Body is available. parseResult wraps the returned
 * code and message in a ResultState.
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
import cn.brivovia.library.network.net.model.ResultState;
import cn.brivovia.library.network.net.operation.RequestHelper;
import cn.brivovia.library.stat.log.StatLogger;

import org.json.JSONException;
import org.json.JSONObject;

public final class UpdateUserInfoTask extends BaseNetRequest {
    private String birthday;
    private int cityId;
    private int gender;
    private int provinceId;

    /**
     * The argument order is gender, birthday, provinceId, cityId, so callers must keep the two
     * trailing ints in that order.
     */
    public UpdateUserInfoTask(int gender, String birthday, int provinceId, int cityId) {
        this.gender = gender;
        this.birthday = birthday;
        this.cityId = cityId;
        this.provinceId = provinceId;
    }

    @Override
    protected final void setupRequest(Request request) {
        request.setRequestPath("/api/user.basic.updateUserInfo");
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
        // Failing here stops the request before any network call, instead of sending a post
        // without the client parameters.
        if (body == null) {
            throw new RequestException("build client params fail!");
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("gender", this.gender);
            // A null birthday drops the key from the payload, because org.json removes a mapping
            // put with null; the three int values are always sent.
            jsonObject.put("birthday", this.birthday);
            jsonObject.put("provinceId", this.provinceId);
            jsonObject.put("cityId", this.cityId);
            body.setData(jsonObject);
        } catch (JSONException e) {
            StatLogger.logException(e);
        }
        networkCall.setPostBody(body.toString());
        return handleResponse(request, networkCall.execute().body);
    }

    @Override
    protected final Bundle parseResult(Result result) {
        ResultState resultState = new ResultState();
        resultState.code = result.getStateCode();
        resultState.msg = result.getStateMsg();
        Bundle bundle = new Bundle();
        // There is no checkResult here, so success and failure both return a Bundle. Callers read
        // the outcome from the ResultState under "result_state_info".
        bundle.putParcelable("result_state_info", resultState);
        return bundle;
    }
}
