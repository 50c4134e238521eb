/*
 * Updates the user's sign text. setupRequest stores the sign in the Request, passes 3 to
 * setRetryTime and turns memory caching off. execute reads the sign back from the Request into the
 * JSON data of an encrypted, gzip-enabled POST. parseResult returns the code, the message and the
 * returned sign, or throws on failure.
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

import org.json.JSONObject;

public final class UpdateSignTask extends BaseNetRequest {
    private String sign;

    public UpdateSignTask(String sign) {
        this.sign = sign;
    }

    @Override
    protected final void setupRequest(Request request) {
        request.setRequestPath("/api/user.basic.updateSign");
        request.setMemoryCacheEnabled(false);
        request.setRetryTime(3);
        // execute reads "sign" from the Request rather than from the field, so setupRequest must
        // be applied to this Request before execute.
        request.put("sign", this.sign);
    }

    @Override
    public final Bundle execute(Context context, Request request) throws ResultException,
            NetworkException, RequestException {
        String buildUrl = RequestHelper.buildUrl(context, request.getRequestPath());
        NetRequest networkCall = new NetRequest(context, buildUrl, request);
        networkCall.setGzipEnabled(true);
        networkCall.setEncryptEnabled(true);
        String string = request.getString("sign");
        Body body = RequestHelper.getBody(context);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sign", string);
            // When getBody returns null, no post body is set and the call is still executed below.
            if (body != null) {
                body.setData(jsonObject);
                networkCall.setPostBody(body.toString());
            }
        } catch (Exception e) {
            StatLogger.logError("UserInfoEditSignRequestTask#execute", e);
        }
        return handleResponse(request, networkCall.execute().body);
    }

    @Override
    protected final Bundle parseResult(Result result) throws ResultException {
        if (result.checkResult()) {
            Bundle bundle = new Bundle();
            bundle.putInt("code", result.getStateCode());
            bundle.putString("msg", result.getStateMsg());
            Object data = result.getData();
            if (data != null) {
                // "sign" is present only when the server returns data, and it holds that data's
                // string form.
                bundle.putString("sign", data.toString());
            }
            return bundle;
        }
        // A failing result becomes a ResultException carrying the server's message and code.
        throw new ResultException(result.getStateMsg(), result.getStateCode());
    }
}
