/*
 * Loads the current user's privileges in one guild. execute posts only the guild id, encrypted and
 * gzipped, and hands the reply to handleResponse. On success, parseResult stores Privilege.parse
 * of the data object under "privilege". On failure it throws ConnectionException with the server's
 * state message and code.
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

public final class MyPrivilegeRequest extends BaseNetOperation {
    @Override
    public final Bundle execute(Context context, Request request) throws ConnectionException, DataException {
        String url = RequestHelper.buildUrl(2, request.getRequestPath());
        NetRequest httpRequest = new NetRequest(context, url, request);
        httpRequest.setEncryptEnabled(true);
        httpRequest.setGzipEnabled(true);
        Body body = RequestHelper.getBody(context);
        try {
            JSONObject jsonObject = new JSONObject();
            // Read with getLong. If building the JSON throws, the error is only logged, and the
            // post still goes out with the body as RequestHelper.getBody returned it.
            jsonObject.put("guildId", request.getLong("guildId"));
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
            // Privilege is stored as a Parcelable so it can travel inside the returned Bundle.
            data.putParcelable("privilege", Privilege.parse((JSONObject) result.getData()));
        }
        if (result.checkResult()) {
            return data;
        }
        throw new ConnectionException(result.getStateMsg(), result.getStateCode());
    }
}
