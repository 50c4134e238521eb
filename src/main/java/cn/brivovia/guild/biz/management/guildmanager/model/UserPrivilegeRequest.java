/*
 * Loads the privileges of a given member of a guild. execute posts the guild id and the member's
 * ucid, encrypted and gzipped, and also keeps that ucid in a field. On success with a non-null
 * data object, parseResult returns the parsed Privilege together with the remembered ucid, so the
 * receiver knows whose privileges arrived. Otherwise it throws ConnectionException with the
 * server's message and code.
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

public final class UserPrivilegeRequest extends BaseNetOperation {
    /**
     * Set in execute before handleResponse runs, so parseResult on this instance can echo it back.
     * If the JSON step throws before the assignment, it keeps its previous value, which is 0 on a
     * new instance.
     */
    private long ucid;

    @Override
    public final Bundle execute(Context context, Request request) throws ConnectionException, DataException {
        String url = RequestHelper.buildUrl(2, request.getRequestPath());
        NetRequest httpRequest = new NetRequest(context, url, request);
        httpRequest.setEncryptEnabled(true);
        httpRequest.setGzipEnabled(true);
        Body body = RequestHelper.getBody(context);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("guildId", request.getLong("guildId"));
            jsonObject.put("ucid", request.getLong("ucid"));
            this.ucid = request.getLong("ucid");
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
            // A null data object leaves the Bundle empty, yet it is still returned because the
            // outer result passed.
            if (body != null) {
                data.putParcelable("privilege", Privilege.parse(body));
                data.putLong("ucid", this.ucid);
            }
        }
        if (result.checkResult()) {
            return data;
        }
        throw new ConnectionException(result.getStateMsg(), result.getStateCode());
    }
}
