/*
 * Fetches the guild manager's pending counts. execute packs the guild id and a date-time into an
 * encrypted, gzipped JSON POST, sends it, and passes the raw reply to handleResponse from
 * BaseNetOperation. On success, parseResult turns the Result into a Bundle holding three integer
 * counts. Otherwise it throws ConnectionException with the server's state message and code.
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

public final class ManagerCountRequest extends BaseNetOperation {
    @Override
    public final Bundle execute(Context context, Request request) throws ConnectionException, DataException {
        // Selector 2 plus the request path picks the endpoint, the same form used by the other
        // guild queries here; the phone-number requests instead pass 1 with a trailing 1.
        String url = RequestHelper.buildUrl(2, request.getRequestPath());
        NetRequest httpRequest = new NetRequest(context, url, request);
        httpRequest.setEncryptEnabled(true);
        httpRequest.setGzipEnabled(true);
        Body body = RequestHelper.getBody(context);
        try {
            JSONObject jsonObject = new JSONObject();
            // Both values are read as longs from the Request. If a put throws, the catch only logs
            // it, and the body is still posted without this data object.
            jsonObject.put("guildId", request.getLong("guildId"));
            jsonObject.put("dateTime", request.getLong("dateTime"));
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
            JSONObject body = (JSONObject) result.getData();
            // optInt gives 0 for any count field the server leaves out, so a missing key reads as
            // zero pending items.
            data.putInt("joinGuildApplyCount", body.optInt("joinGuildApplyCount"));
            data.putInt("giftApplyCount", body.optInt("giftApplyCount"));
            data.putInt("todoCount", body.optInt("todoCount"));
        }
        if (result.checkResult()) {
            return data;
        }
        throw new ConnectionException(result.getStateMsg(), result.getStateCode());
    }
}
