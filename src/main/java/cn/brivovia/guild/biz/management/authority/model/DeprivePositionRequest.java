/*
 * Posts a guild id and a string of target ucids to the deprivePosition endpoint under member
 * management. setupRequest copies both values into the Request with memory and data caching off.
 * execute reads them back by key, places them in the body envelope from RequestHelper, and sends
 * it gzipped with encryption enabled. parseResult turns a passing reply into a bundle holding only
 * code and msg.
 */
package cn.brivovia.guild.biz.management.authority.model;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.api.BaseNetRequest;
import cn.brivovia.library.network.net.request.NetRequest;
import cn.brivovia.library.network.net.model.Body;
import cn.brivovia.library.network.datadroid.network.NetworkConnection;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.library.network.net.operation.RequestHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 删除职位
 * 接口路径	/api/guild.member.mng.deprivePosition
 * 接口描述	删除职位
 * 请求参数
 * guildId[long]	公会ID
 * targetUcids[string]	目标ucid列表
 */
public final class DeprivePositionRequest extends BaseNetRequest {
    /**
     * 公会ID
     */
    private long guildId;
    /**
     * 目标ucid列表
     */
    private String targetUcids;


    /**
     * targetUcids is sent as one string exactly as given, so the caller decides how several ucids
     * are joined.
     */
    public DeprivePositionRequest(long gid, String ucids) {
        guildId = gid;
        targetUcids = ucids;
    }

    @Override
    protected final void setupRequest(Request request) {
        request.setRequestPath("/api/guild.member.mng.deprivePosition");
        // Both caches are off here, unlike the list requests in this package, which cache their
        // replies.
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
        request.put("guildId", guildId);
        request.put("targetUcids", targetUcids);
    }

    @Override
    public final Bundle execute(Context context, Request request) throws cn.brivovia.library.network.datadroid.exception.ConnectionException,
            cn.brivovia.library.network.datadroid.exception.CustomRequestException, cn.brivovia.library.network.datadroid.exception.DataException {
        String url = RequestHelper.buildUrl(2, request.getRequestPath());
        NetRequest connection = new NetRequest(context, url, request);
        connection.setGzipEnabled(true);
        connection.setEncryptEnabled(true);

        // Only the data part of the envelope is filled here; RequestHelper.getBody supplies the
        // rest for the given context.
        Body body = RequestHelper.getBody(context);
        try {
            JSONObject data = new JSONObject();
            // Keys read here must match those written in setupRequest, because execute does not
            // touch the fields.
            data.put("guildId", request.getLong("guildId"));
            data.put("targetUcids", request.getString("targetUcids"));
            body.setData(data);
        } catch (JSONException e) {

        }
        connection.setPostData(body.toString());

        NetworkConnection.ConnectionResult response = connection.send();

        // The raw reply body goes to the base class's handleResponse, and its Bundle is what
        // execute returns.
        return handleResponse(request, response.body);
    }


    @Override
    protected final Bundle parseResult(cn.brivovia.library.network.net.model.Result returnResult) throws cn.brivovia.library.network.datadroid.exception.ConnectionException {
        // Uses checkResult, not checkResultWithoutData as the create and update requests do;
        // failure throws ConnectionException carrying the server message and code.
        if (!returnResult.checkResult()) {
            throw new cn.brivovia.library.network.datadroid.exception.ConnectionException(returnResult.getStateMsg(), returnResult.getStateCode());
        }
        Bundle bundle = new Bundle();
        bundle.putLong("code", returnResult.getStateCode());
        bundle.putString("msg", returnResult.getStateMsg());
        return bundle;
    }
}
