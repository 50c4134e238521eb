/*
 * Sends a request that targets another user by the "toUcid" value taken from the Request, and
 * returns the server's state code and message without judging them. execute builds an encrypted,
 * gzip-enabled request whose body is the common body with a data object holding only toUcid.
 */
package cn.brivovia.gamemanager.home.usercenter.model.operation;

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

public final class ToUcidOperation extends BaseNetOperation {
    @Override
    public final Bundle execute(Context context, Request request) throws ConnectionException, DataException {
        String url = RequestHelper.buildUrl(context, request.getRequestPath());
        NetRequest rt = new NetRequest(context, url, request);
        rt.setEncryptEnabled(true);
        rt.setGzipEnabled(true);
        Body body = RequestHelper.getBody(context);
        // If building the data object fails, the error is logged and the request still goes out
        // with the common body and no data.
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("toUcid", request.getString("toUcid"));
            body.setData(jSONObject);
        } catch (JSONException e) {
            StatLogger.error(e);
        }
        rt.setBody(body.toString());
        return handleResponse(request, rt.execute().body);
    }

    /**
     * No checkResult here: any state, success or failure, comes back as "type" and "msg" for the
     * caller to interpret.
     */
    @Override
    protected final Bundle parseResult(Result result) {
        Bundle bundle = new Bundle();
        String msg = result.getStateMsg();
        int type = result.getStateCode();
        bundle.putString("msg", msg);
        bundle.putInt("type", type);
        return bundle;
    }
}
