/*
 * Fetches the initial privileges for a new position. The request carries no guild id, only a
 * roleType of 8 and a version of 3 fixed in the constructor. Every instance therefore sends the
 * same parameters, and the reply is cached in memory and on disk with a cache time of 1800.
 * parseResult turns the whole data object into one Privilege stored under key_bundle_result.
 */
package cn.brivovia.guild.biz.management.authority.model;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.guild.biz.management.guildmanager.model.Privilege;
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
 * 获取职位初始权限
 * 接口路径	/api/guild.position.getPositionInitPrivilege
 * 接口描述	获取职位初始权限
 */
public final class PositionInitPrivilegeRequest extends BaseNetRequest {
    /**
     * 角色类型
     */
    final int roleType;
    /**
     * 版本
     */
    final int version;


    /**
     * No arguments are taken, so callers cannot change the role type or version sent.
     */
    public PositionInitPrivilegeRequest() {
        roleType = 8;
        version = 3;
    }

    @Override
    protected final void setupRequest(Request request) {
        request.setRequestPath("/api/guild.position.getPositionInitPrivilege");
        request.setMemoryCacheEnabled(true);
        request.setDataCacheEnabled(true);
        request.setCacheTime(1800);
        // Both values are ints and are read back with getInt in execute.
        request.put("roleType", roleType);
        request.put("version", version);
    }

    @Override
    public final Bundle execute(Context context, Request request) throws cn.brivovia.library.network.datadroid.exception.ConnectionException,
            cn.brivovia.library.network.datadroid.exception.CustomRequestException, cn.brivovia.library.network.datadroid.exception.DataException {
        String url = RequestHelper.buildUrl(2, request.getRequestPath());
        NetRequest connection = new NetRequest(context, url, request);
        connection.setGzipEnabled(true);
        connection.setEncryptEnabled(true);

        Body body = RequestHelper.getBody(context);
        try {
            JSONObject data = new JSONObject();
            // Keys must match those put in setupRequest, since execute reads only from the
            // Request.
            data.put("roleType", request.getInt("roleType"));
            data.put("version", request.getInt("version"));
            body.setData(data);
        } catch (JSONException e) {

        }
        connection.setPostData(body.toString());

        NetworkConnection.ConnectionResult response = connection.send();

        return handleResponse(request, response.body);
    }


    @Override
    protected final Bundle parseResult(Result returnResult) throws cn.brivovia.library.network.datadroid.exception.ConnectionException {
        // Failure throws ConnectionException with the server message and code before data is read.
        if (!returnResult.checkResult()) {
            throw new cn.brivovia.library.network.datadroid.exception.ConnectionException(returnResult.getStateMsg(), returnResult.getStateCode());
        }
        Bundle bundle = new Bundle();
        bundle.putLong("code", returnResult.getStateCode());
        bundle.putString("msg", returnResult.getStateMsg());

        // Data must be a JSONObject or null; when null, the bundle carries only code and msg.
        JSONObject o = (JSONObject) returnResult.getData();
        if (o != null) {
            // Unlike the list requests, the whole data object becomes a single Parcelable rather
            // than a list.
            bundle.putParcelable("key_bundle_result", Privilege.parse(o));
        }

        return bundle;
    }
}
