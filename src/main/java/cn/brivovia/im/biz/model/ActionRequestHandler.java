/*
 * Sends an action request as a compressed, encrypted JSON body and turns the server's reply into a
 * Bundle with "code" and "msg". The request's "action" string and optional "params" Bundle become
 * the body's data object. A reply that fails the result check raises DataException instead of
 * returning a Bundle.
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

public final class ActionRequestHandler extends BaseNetOperation {

    @Override
    public final Bundle execute(Context context, Request request) throws
            DataException,
            ConnectionException {
        // The first argument selects the base address used by RequestHelper; the request path is
        // appended to it.
        String url = RequestHelper.buildUrl(1, request.getRequestPath());
        NetRequest mRequest = new NetRequest(context, url, request);
        mRequest.setCompressEnabled(true);
        mRequest.setEncryptEnabled(true);
        Body data = RequestHelper.getBody(context);
        try {
            JSONObject json = new JSONObject();
            json.put("action", request.getString("action"));
            // Each params entry is copied at the top level as whatever object the Bundle returns
            // for that key; nested Bundles are put in as they are.
            Bundle params = (Bundle) request.getParcelable("params");
            if (null != params) {
                JSONObject paramsJSON = new JSONObject();
                for (String key : params.keySet()) {
                    paramsJSON.put(key, params.get(key));
                }
                json.put("params", paramsJSON);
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
            // "code" and "msg" are put into the Bundle first, but on a failed check that Bundle is
            // discarded and the exception carries the same code and message.
            throw new DataException(result.getStateMsg(), result.getStateCode());
        }
        return bundle;
    }
}
