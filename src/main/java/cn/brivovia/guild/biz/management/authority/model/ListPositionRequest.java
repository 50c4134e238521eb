/*
 * Fetches the list of positions in a guild. The constructor fixes the version at 3, and
 * setupRequest stores it with the guild id, caching the reply in memory and on disk with a cache
 * time of 1800. execute posts both values, read back from the Request, as JSON data, gzipped with
 * encryption enabled. parseResult maps the reply's list array through PositionInfo.parse into
 * key_bundle_result.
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公会职位列表
 * 接口路径	/api/guild.position.listPosition
 * 接口描述	公会职位列表
 * #### 请求参数
 * 参数名称|参数类型|参数描述
 * ---|---|---
 * guildId|long|公会ID
 * version|int|版本
 */
public final class ListPositionRequest extends BaseNetRequest {
    /**
     * 公会ID
     */
    final long guildId;
    /**
     * 版本
     */
    final int version;


    /**
     * Only the guild id varies between calls; version is always 3 for every instance.
     */
    public ListPositionRequest(long id) {
        guildId = id;
        version = 3;
    }

    @Override
    protected final void setupRequest(Request request) {
        request.setRequestPath("/api/guild.position.listPosition");
        request.setMemoryCacheEnabled(true);
        request.setDataCacheEnabled(true);
        request.setCacheTime(1800);
        request.put("guildId", guildId);
        // version is put as an int and read back with getInt in execute.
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
            // execute reads from the Request, not the fields, so these keys must match those set
            // in setupRequest.
            data.put("guildId", request.getLong("guildId"));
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

        // Data must be a JSONObject or null; a null or list-less reply leaves only code and msg in
        // the bundle.
        JSONObject data = (JSONObject) returnResult.getData();
        if (null != data) {
            JSONArray o_array = data.optJSONArray("list");
            if (null != o_array) {
                // Results sit under key_bundle_result, the same key that
                // ListOptionalPositionRequest uses for its list.
                bundle.putParcelableArrayList("key_bundle_result", PositionInfo.parse(o_array));
            }
        }
        return bundle;
    }
}
