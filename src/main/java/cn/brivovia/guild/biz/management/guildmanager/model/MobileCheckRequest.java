/*
 * Asks the server to check a phone number. execute posts the mobile string and the
 * needCheckMoibleExist flag as an encrypted, gzipped JSON body and passes the raw reply to
 * handleResponse. On success, parseResult returns an empty Bundle, so callers learn only pass or
 * fail. On failure it throws ConnectionException carrying the server's message and code.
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

public final class MobileCheckRequest extends BaseNetOperation {
    @Override
    public final Bundle execute(Context context, Request request) throws ConnectionException, DataException {
        // Uses the three-argument buildUrl with selector 1 and a trailing 1, as VerifyCodeRequest
        // does, unlike the guild queries that pass 2.
        String url = RequestHelper.buildUrl(1, request.getRequestPath(), 1);
        NetRequest httpRequest = new NetRequest(context, url, request);
        httpRequest.setEncryptEnabled(true);
        httpRequest.setGzipEnabled(true);
        Body body = RequestHelper.getBody(context);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("mobile", request.getString("mobile"));
            // The key is sent spelled exactly as it stands, so it must match both the Request
            // extra and the server field character for character.
            jsonObject.put("needCheckMoibleExist", request.getInt("needCheckMoibleExist"));
            body.setData(jsonObject);
        } catch (Exception e) {
            StatLogger.printStackTrace(e);
        }
        StatLogger.debug(body.toString(), new Object[0]);
        httpRequest.setPostText(body.toString());
        NetResponse httpResult = httpRequest.execute();
        StatLogger.debug(httpResult.body, new Object[0]);
        return handleResponse(request, httpResult.body);
    }

    @Override
    protected final Bundle parseResult(Result result) throws ConnectionException {
        Bundle data = new Bundle();
        if (result.checkResult()) {
            return data;
        }
        throw new ConnectionException(result.getStateMsg(), result.getStateCode());
    }
}
