/*
 * Network operation for the join approval call. It posts guild id, ids, result and isBlack as JSON
 * in an encrypted, gzipped body. The reply becomes an empty bundle on success, or a
 * ConnectionException carrying the server message and state code on failure.
 */
package cn.brivovia.guild.biz.management.todo.model;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.exception.ConnectionException;
import cn.brivovia.library.network.datadroid.exception.DataException;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.request.NetRequest;
import cn.brivovia.library.network.net.model.Body;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.library.network.net.operation.BaseNetOperation;
import cn.brivovia.library.network.net.operation.RequestHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class JoinGuildApprovalRequest extends BaseNetOperation {

    @Override
    public final Bundle execute(Context context, Request request) throws ConnectionException, DataException {
        String buildUrl = RequestHelper.buildUrl(2, request.getRequestPath());
        NetRequest connection = new NetRequest(context, buildUrl, request);
        connection.setGzipEnabled(true);
        connection.setEncryptEnabled(true);
        Body body = RequestHelper.getBody(context);
        JSONObject jsonObject = new JSONObject();
        try {
            // The four values are read under the same keys GuildTodoApi puts them with, so
            // renaming a key on one side alone drops that value from the body.
            jsonObject.put("guildId", request.getLong("guildId"));
            jsonObject.put("ids", request.getString("ids"));
            jsonObject.put("result", request.getInt("result"));
            jsonObject.put("isBlack", request.getInt("isBlack"));
            body.setData(jsonObject);
        } catch (JSONException e) {
        }
        connection.setPostBody(body.toString());
        return handleResponse(request, connection.execute().body);
    }

    @Override
    protected final Bundle parseResult(Result result) throws ConnectionException {
        Bundle bundle = new Bundle();
        // Success carries no data, so callers only learn that the approval went through.
        if (result.checkResult()) {
            return bundle;
        }
        // Failure keeps the server message and state code in the exception so that error handling
        // can branch on the code.
        throw new ConnectionException(result.getStateMsg(), result.getStateCode());
    }
}
