/*
 * Network operation that asks the server to settle one game into a guild. execute copies guildId,
 * gameId and isCost from the Request into the common body, sends it compressed and encrypted, and
 * passes the reply to handleResponse. parseResult returns only the state code and message on
 * success and throws ConnectionException with the server's message and code otherwise.
 */
package cn.brivovia.guild.biz.management.settlegame.model;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.request.NetRequest;
import cn.brivovia.library.network.net.model.Body;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.library.network.net.operation.BaseNetOperation;
import cn.brivovia.library.network.net.operation.RequestHelper;
import cn.brivovia.library.stat.log.StatLogger;

import org.json.JSONObject;

public final class SettleGameRequest extends BaseNetOperation {

    @Override
    public Bundle execute(Context context, Request request) throws cn.brivovia.library.network.datadroid.exception.ConnectionException,
            cn.brivovia.library.network.datadroid.exception.DataException {
        String requestUrl = RequestHelper.buildUrl(2, request.getRequestPath());

        NetRequest netRequest = new NetRequest(context, requestUrl, request);

        netRequest.setCompressEnabled(true);
        netRequest.setEncryptEnabled(true);

        Body body = RequestHelper.getBody(context);
        JSONObject dataObj = new JSONObject();
        // If any step in this block throws, the error is only logged and the body goes out without
        // this data when setData was not reached.
        try {
            dataObj.put("guildId", request.getLong("guildId"));
            dataObj.put("gameId", request.getLong("gameId"));
            dataObj.put("isCost", request.getInt("isCost"));
            body.setData(dataObj);
        } catch (Exception e) {
            StatLogger.logError(e);
        }
        netRequest.setBody(body.toString());
        return handleResponse(request, netRequest.execute().body);
    }

    @Override
    protected Bundle parseResult(Result result) throws cn.brivovia.library.network.datadroid.exception.ConnectionException {
        // A successful reply yields no payload here, so the Bundle holds only code and msg.
        Bundle data = new Bundle();
        if (result.checkResult()) {
            data.putLong("code", result.getStateCode());
            data.putString("msg", result.getStateMsg());
        }
        if (!result.checkResult()) {
            throw new cn.brivovia.library.network.datadroid.exception.ConnectionException(result.getStateMsg(), result.getStateCode());
        }
        return data;
    }
}
