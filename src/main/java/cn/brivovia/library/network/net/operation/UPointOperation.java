/*
 * Requests a U point URL for a given type string and returns it in a Bundle, along with a flag for
 * one failure state code. execute reads type from the Request, sends it in an encrypted, gzipped
 * body and passes the reply to handleResponse. parseResult maps the result into the Bundle or
 * throws DataException.
 */
package cn.brivovia.library.network.net.operation;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.library.network.datadroid.exception.ConnectionException;
import cn.brivovia.library.network.datadroid.exception.DataException;
import cn.brivovia.library.network.datadroid.network.NetworkConnection.ConnectionResult;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.request.NetRequest;
import cn.brivovia.library.network.net.model.Body;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.library.stat.log.StatLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取U点地址的请求
 */
public final class UPointOperation extends BaseNetOperation {

    @Override
    public final Bundle execute(Context context, Request request) throws ConnectionException, DataException {

        String url = RequestHelper.buildUrl(request.getRequestPath());

        NetRequest reqExecutor = new NetRequest(context, url, request);
        reqExecutor.setEncryptEnabled(true);
        reqExecutor.setGzipEnabled(true);

        Body body = RequestHelper.getBody(context);

        JSONObject dataObj = new JSONObject();
        try {
            // type is read from the Request as a string and sent as it is.
            dataObj.put("type", request.getString("type"));
            body.setData(dataObj);
        } catch (JSONException e) {
            StatLogger.warn(e);
        }
        reqExecutor.setBody(body.toString());

        final ConnectionResult reqResult = reqExecutor.execute();
        return handleResponse(request, reqResult.body);
    }

    @Override
    protected final Bundle parseResult(Result result) throws DataException {
        Bundle bundle = new Bundle();
        if (!result.checkResult()) {
            // 会话失效时只标记结果，其余失败均视为数据异常
            if (result.getStateCode() == 5000014) {
                bundle.putBoolean("result_sid_faild", true);
            } else {
                throw new DataException();
            }
        } else {
            bundle.putBoolean("result_sid_faild", false);
            // On success the flag is false, and an empty or missing uPointUrl is treated as a data
            // error. A returned Bundle whose flag is false therefore always holds a non-empty URL.
            JSONObject dataObj = (JSONObject) result.getData();
            String uPointUrl = dataObj.optString("uPointUrl");
            if (TextUtils.isEmpty(uPointUrl)) {
                throw new DataException();
            }
            bundle.putString("uPointUrl", uPointUrl);
        }
        return bundle;
    }
}
