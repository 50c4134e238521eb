/*
 * Edits an existing position, identified by titleLevel, giving it a new name and privilege id
 * list. setupRequest stores the four values in the Request with caching off, turning the array
 * into its JSON text. execute reads them back by key, passes the privilege text through
 * ToastUtil.parseJsonArray, and posts the body gzipped with encryption enabled. parseResult uses
 * the check that needs no data payload and returns only code and msg.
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
import cn.brivovia.library.util.ToastUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 编辑职位
 * 修改职位名称，关联权限
 * 接口路径	/api/guild.position.updatePosition
 * 接口描述	编辑职位(更新职位名称，对应权限id列表)
 */
public final class UpdatePositionRequest extends BaseNetRequest {
    /**
     * 公会ID
     */
    final long guildId;
    /**
     * 职位名称
     */
    final String positionName;
    /**
     * 权限id列表
     */
    final JSONArray privilegeIdList;
    /**
     * 职位 id
     */
    final int titleLevel;

    /**
     * The argument order is guild id, name, position id, then array, while the fields are assigned
     * name, array, then titleLevel. The array must be non-null because setupRequest calls toString
     * on it.
     */
    public UpdatePositionRequest(long id, String n, int titleLevel, JSONArray array) {
        this.guildId = id;
        this.positionName = n;
        this.privilegeIdList = array;
        this.titleLevel = titleLevel;
    }


    @Override
    protected final void setupRequest(Request request) {
        request.setRequestPath("/api/guild.position.updatePosition");
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
        request.put("guildId", guildId);
        request.put("positionName", positionName);
        // titleLevel selects which position is edited; it is an int and is read back with getInt.
        request.put("titleLevel", titleLevel);
        // The array travels through the Request as text, the same way CreatePositionRequest
        // handles it.
        request.put("privilegeIdList", privilegeIdList.toString());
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
            // Each key read here must match the one written in setupRequest, because the fields
            // are not read in execute.
            data.put("guildId", request.getLong("guildId"));
            data.put("positionName", request.getString("positionName"));
            data.put("titleLevel", request.getInt("titleLevel"));
            // The stored text goes through ToastUtil.parseJsonArray before it is placed in the
            // data object.
            data.put("privilegeIdList", ToastUtil.parseJsonArray(request.getString("privilegeIdList")));
            body.setData(data);
        } catch (JSONException e) {

        }
        connection.setPostData(body.toString());

        NetworkConnection.ConnectionResult response = connection.send();

        // The base class's handleResponse processes the raw reply body and returns the Bundle
        // given back to the caller.
        return handleResponse(request, response.body);
    }


    @Override
    protected final Bundle parseResult(cn.brivovia.library.network.net.model.Result returnResult) throws cn.brivovia.library.network.datadroid.exception.ConnectionException {
        // The check used here does not require a data payload, as in the create request; failure
        // throws ConnectionException with the server message and code.
        if (!returnResult.checkResultWithoutData()) {
            throw new cn.brivovia.library.network.datadroid.exception.ConnectionException(returnResult.getStateMsg(), returnResult.getStateCode());
        }
        // The result bundle carries only code and msg; the edited position is not returned.
        Bundle bundle = new Bundle();
        bundle.putLong("code", returnResult.getStateCode());
        bundle.putString("msg", returnResult.getStateMsg());
        return bundle;
    }
}
