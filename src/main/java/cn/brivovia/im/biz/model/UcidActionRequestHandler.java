/*
 * Sends an action request in the same way as ActionRequestHandler, but to the base address
 * selected by 3. When the request carries "ucid", that value is written into the body's "client"
 * object. The reply becomes a Bundle with "code" and "msg", or a DataException when the result
 * check fails.
 */
package cn.brivovia.im.biz.model;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.exception.ConnectionException;
import cn.brivovia.library.network.datadroid.exception.DataException;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.model.Body;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.library.network.net.operation.BaseNetOperation;
import cn.brivovia.library.network.net.operation.RequestHelper;
import cn.brivovia.library.network.net.request.NetRequest;
import cn.brivovia.library.stat.log.StatLogger;

import org.json.JSONException;
import org.json.JSONObject;

public final class UcidActionRequestHandler extends BaseNetOperation {

    @Override
    public final Bundle execute(Context context, Request request) throws
            DataException,
            ConnectionException {
        String url = RequestHelper.buildUrl(3, request.getRequestPath());
        NetRequest mRequest = new NetRequest(context, url, request);
        mRequest.setCompressEnabled(true);
        mRequest.setEncryptEnabled(true);
        Body data = RequestHelper.getBody(context);
        try {
            JSONObject json = new JSONObject();
            json.put("action", request.getString("action"));
            // A missing params Bundle just leaves "params" out of the action JSON.
            Bundle params = (Bundle) request.getParcelable("params");
            if (null != params) {
                JSONObject paramsJSON = new JSONObject();
                for (String key : params.keySet()) {
                    paramsJSON.put(key, params.get(key));
                }
                json.put("params", paramsJSON);
            }
            if (request.contains("ucid")) {
                // The ucid goes into the "client" section of the body, beside the action data
                // rather than inside "params". A JSONException here is caught below, so the
                // request still goes out.
                data.getJSONObject("client").put("ucid", request.getLong("ucid"));
            }
            data.setData(json);
        } catch (JSONException e) {
            StatLogger.error(e);
        }
        mRequest.setBody(data.toString());//设置json格式的网络请求参数
        return handleResponse(request, mRequest.execute().body);
    }

    @Override
    protected final Bundle parseResult(Result result) throws DataException {
        Bundle bundle = new Bundle();
        bundle.putLong("code", result.getStateCode());
        bundle.putString("msg", result.getStateMsg());
        // 返回结果不正确
        if (!result.checkResultWithoutData()) {
            // On failure the caller gets no Bundle; the server's state code and message travel in
            // the exception.
            throw new DataException(result.getStateMsg(), result.getStateCode());
        }
        return bundle;
    }
}
