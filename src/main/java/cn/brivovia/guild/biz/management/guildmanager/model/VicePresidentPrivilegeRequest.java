/*
 * Posts a member's vice-president flag and privilege id list for a guild, along with the guild id
 * and member ucid, encrypted and gzipped, and hands the reply to handleResponse. On success,
 * parseResult returns an empty Bundle. Otherwise it throws ConnectionException with the server's
 * message and code, so the caller learns only whether the server accepted the post.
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
import cn.brivovia.library.util.ToastUtil;

import org.json.JSONObject;

public final class VicePresidentPrivilegeRequest extends BaseNetOperation {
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
            // Read as an int from the Request and sent as a number, not a boolean.
            jsonObject.put("isVicePresident", request.getInt("isVicePresident"));
            // The list arrives in the Request as one string and is converted by
            // ToastUtil.parseList before being put. If that call or any put throws, the catch only
            // logs it, and the body is posted without this data object.
            jsonObject.put("privilegeIdList", ToastUtil.parseList(request.getString("privilegeIdList")));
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
