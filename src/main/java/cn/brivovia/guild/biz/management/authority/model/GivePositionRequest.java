/*
 * Assigns a position, identified by titleLevel, to the members listed in targetUcids within a
 * guild. setupRequest stores the three constructor values in the Request with caching off. execute
 * reads them back by key into the JSON data of the RequestHelper body, then posts it gzipped with
 * encryption enabled. parseResult accepts the reply only when checkResult passes and returns its
 * code and message.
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
 * 赋予职位
 * 接口路径	/api/guild.member.mng.givePosition
 * 接口描述	赋予职位
 * 请求参数
 * guildId[long]	公会ID
 * titleLevel[int]	职位ID
 * targetUcids[string]	目标owner列表
 */
public final class GivePositionRequest extends BaseNetRequest {
    /**
     * 公会ID
     */
    private long guildId;
    /**
     * 职位id
     */
    private int titleLevel;
    /**
     * 目标owner列表
     */
    private String targetUcids;


    /**
     * Arguments go in as guild id, then position id, then the target ucid string, which is sent
     * unchanged.
     */
    public GivePositionRequest(long gid, int title, String ucids) {
        guildId = gid;
        titleLevel = title;
        targetUcids = ucids;
    }


    @Override
    protected final void setupRequest(Request request) {
        request.setRequestPath("/api/guild.member.mng.givePosition");
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
        request.put("guildId", guildId);
        // titleLevel is stored as an int and must be read back with getInt in execute to keep its
        // type.
        request.put("titleLevel", titleLevel);
        request.put("targetUcids", targetUcids);

    }

    @Override
    public final Bundle execute(Context context, Request request) throws cn.brivovia.library.network.datadroid.exception.ConnectionException,
            cn.brivovia.library.network.datadroid.exception.CustomRequestException, cn.brivovia.library.network.datadroid.exception.DataException {
        // The target URL derives from the path just set, so both methods must agree on it.
        String url = RequestHelper.buildUrl(2, request.getRequestPath());
        NetRequest connection = new NetRequest(context, url, request);
        connection.setGzipEnabled(true);
        connection.setEncryptEnabled(true);

        Body body = RequestHelper.getBody(context);
        try {
            JSONObject data = new JSONObject();
            // Each value is fetched from the Request by the key used in setupRequest; a renamed
            // key on one side would send a default value instead.
            data.put("guildId", request.getLong("guildId"));
            data.put("titleLevel", request.getInt("titleLevel"));
            data.put("targetUcids", request.getString("targetUcids"));
            body.setData(data);
        } catch (JSONException e) {

        }
        connection.setPostData(body.toString());

        NetworkConnection.ConnectionResult response = connection.send();

        // The reply body is parsed by the base class's handleResponse, whose Bundle becomes the
        // result.
        return handleResponse(request, response.body);
    }


    @Override
    protected final Bundle parseResult(Result returnResult) throws cn.brivovia.library.network.datadroid.exception.ConnectionException {
        // Uses checkResult; failure throws ConnectionException with the server message and code.
        if (!returnResult.checkResult()) {
            throw new cn.brivovia.library.network.datadroid.exception.ConnectionException(returnResult.getStateMsg(), returnResult.getStateCode());
        }
        // A successful assignment yields only code and msg; the caller gets no updated member
        // data.
        Bundle bundle = new Bundle();
        bundle.putLong("code", returnResult.getStateCode());
        bundle.putString("msg", returnResult.getStateMsg());
        return bundle;
    }
}
