/*
 * Submits a phone number and verification code and reports whether the code was accepted. execute
 * posts both strings, encrypted and gzipped, and logs only the reply. On failure, parseResult
 * throws ConnectionException with the server's message and code. On success it delegates to
 * putVerifyResult, which always sets "hasVerified" and adds the account fields when present.
 */
package cn.brivovia.guild.biz.management.guildmanager.model;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.exception.ConnectionException;
import cn.brivovia.library.network.datadroid.exception.DataException;
import cn.brivovia.library.network.datadroid.network.NetworkConnection.NetResponse;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.operation.BaseNetOperation;
import cn.brivovia.library.network.net.operation.RequestHelper;
import cn.brivovia.library.network.net.model.Body;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.library.network.net.request.NetRequest;
import cn.brivovia.library.stat.log.StatLogger;

import org.json.JSONObject;

public final class VerifyCodeRequest extends BaseNetOperation {
    @Override
    public final Bundle execute(Context context, Request request) throws ConnectionException, DataException {
        // Same buildUrl form as MobileCheckRequest: selector 1 with a trailing 1.
        String url = RequestHelper.buildUrl(1, request.getRequestPath(), 1);
        NetRequest httpRequest = new NetRequest(context, url, request);
        httpRequest.setEncryptEnabled(true);
        httpRequest.setGzipEnabled(true);
        Body body = RequestHelper.getBody(context);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("mobile", request.getString("mobile"));
            jsonObject.put("code", request.getString("code"));
            body.setData(jsonObject);
        } catch (Exception e) {
            StatLogger.printStackTrace(e);
        }
        // The request body carries the verification code, so it is not logged
        httpRequest.setPostText(body.toString());
        NetResponse httpResult = httpRequest.execute();
        StatLogger.debug(httpResult.body, new Object[0]);
        return handleResponse(request, httpResult.body);
    }

    @Override
    protected final Bundle parseResult(Result result) throws ConnectionException {
        Bundle data = new Bundle();
        if (result.checkResult()) {
            putVerifyResult(data, result);
            return data;
        }
        throw new ConnectionException(result.getStateMsg(), result.getStateCode());
    }

    /**
     * A successful reply with no data object, or without a ucid key, means not verified. A present
     * ucid key means verified even when its value is 0; in that case ucid and userName are left
     * out. For example, {"ucid":123,"userName":"a"} gives hasVerified true and ucid 123, while
     * {"ucid":0} gives only hasVerified true.
     */
    private static void putVerifyResult(Bundle bundle, Result result) {
        JSONObject body = (JSONObject) result.getData();
        if (body == null || !body.has("ucid")) {
            bundle.putBoolean("hasVerified", false);
            return;
        }
        int ucid = body.optInt("ucid");
        String userName = body.optString("userName");
        if (ucid != 0) {
            bundle.putInt("ucid", ucid);
            bundle.putString("userName", userName);
        }
        bundle.putBoolean("hasVerified", true);
    }
}
