/*
 * Creates a guild position from a name and a list of privilege ids. setupRequest stores the
 * constructor values in the Request with both caches off. execute reads them back by the same keys
 * to build the JSON body, which it posts gzipped with encryption enabled. The reply goes to the
 * base class's handleResponse. parseResult returns only the code and message, because the check it
 * uses needs no data payload.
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
 * 创建职位请求
 * 接口路径	/api/guild.position.createPosition
 * 接口描述	创建职位
 */
public final class CreatePositionRequest extends BaseNetRequest {
    /**
     * 公会ID
     */
    final long guildId;

    /**
     * 职位名称
     */
    private String positionName;
    /**
     * 权限id列表
     */
    private JSONArray privilegeIdList;

    /**
     * The array must not be null, since setupRequest calls toString on it.
     */
    public CreatePositionRequest(long id, String n, JSONArray array) {
        this.guildId = id;
        this.positionName = n;
        this.privilegeIdList = array;
    }

    @Override
    protected final void setupRequest(Request request) {
        request.setRequestPath("/api/guild.position.createPosition");
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
        request.put("guildId", guildId);
        request.put("positionName", positionName);
        // The array is stored as its JSON text, and execute hands that text to
        // ToastUtil.parseJsonArray before it is put in the body.
        request.put("privilegeIdList", privilegeIdList.toString());
    }

    @Override
    public final Bundle execute(Context context, Request request) throws cn.brivovia.library.network.datadroid.exception.ConnectionException,
            cn.brivovia.library.network.datadroid.exception.CustomRequestException, cn.brivovia.library.network.datadroid.exception.DataException {
        // The URL is built from the path set in setupRequest, so changing the path there also
        // changes where this posts.
        String url = RequestHelper.buildUrl(2, request.getRequestPath());
        NetRequest connection = new NetRequest(context, url, request);
        connection.setGzipEnabled(true);
        connection.setEncryptEnabled(true);

        Body body = RequestHelper.getBody(context);
        try {
            JSONObject data = new JSONObject();
            // Values are read from the Request, not from the fields, so each key here must match
            // the one written in setupRequest.
            data.put("guildId", request.getLong("guildId"));
            data.put("positionName", request.getString("positionName"));
            data.put("privilegeIdList", ToastUtil.parseJsonArray(request.getString("privilegeIdList")));
            body.setData(data);
        } catch (JSONException e) {

        }
        // The whole body envelope from RequestHelper.getBody, with data filled in, is serialized
        // with toString as the POST payload.
        connection.setPostData(body.toString());

        NetworkConnection.ConnectionResult response = connection.send();

        return handleResponse(request, response.body);
    }


    @Override
    protected final Bundle parseResult(cn.brivovia.library.network.net.model.Result returnResult) throws cn.brivovia.library.network.datadroid.exception.ConnectionException {
        // The check used here does not require a data payload. A failed check throws ConnectionException with the
        // server message and code.
        if (!returnResult.checkResultWithoutData()) {
            throw new cn.brivovia.library.network.datadroid.exception.ConnectionException(returnResult.getStateMsg(), returnResult.getStateCode());
        }
        // The result bundle holds only code and msg; callers get no position data back from this
        // request.
        Bundle bundle = new Bundle();
        bundle.putLong("code", returnResult.getStateCode());
        bundle.putString("msg", returnResult.getStateMsg());
        return bundle;
    }
}
