/*
 * Fetches the positions that can be given to one target user in a guild. The request is cached in
 * memory and on disk with a cache time of 1800, keyed by whatever the Request holds. execute posts
 * guildId and targetUcid, read back from the Request, as JSON data, gzipped with encryption
 * enabled. parseResult turns the reply's list array into PositionInfo items under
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
 * 可用职位列表
 * 接口路径	/api/guild.position.listOptionalPosition
 * 接口描述	可用职位列表
 * #### 请求参数
 * guildId[long]	公会ID
 * targetUcid[long]	目标用户的ucid
 */
public final class ListOptionalPositionRequest extends BaseNetRequest {
    /**
     * 公会ID
     */
    private long guildId;
    /**
     * 目标用户的ucid
     */
    private long targetUcid;


    /**
     * Both ids are stored as longs, and execute reads them back with getLong to match.
     */
    public ListOptionalPositionRequest(long id, long ucid) {
        guildId = id;
        targetUcid = ucid;
    }

    @Override
    protected final void setupRequest(Request request) {
        request.setRequestPath("/api/guild.position.listOptionalPosition");
        // Caching is on for this lookup, unlike the create, update, give and deprive requests,
        // which turn both caches off.
        request.setMemoryCacheEnabled(true);
        request.setDataCacheEnabled(true);
        request.setCacheTime(1800);
        request.put("guildId", guildId);
        request.put("targetUcid", targetUcid);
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
            data.put("guildId", request.getLong("guildId"));
            // targetUcid is sent as a number here, while give and deprive send their targets as a
            // string.
            data.put("targetUcid", request.getLong("targetUcid"));
            body.setData(data);
        } catch (JSONException e) {

        }
        connection.setPostData(body.toString());

        NetworkConnection.ConnectionResult response = connection.send();

        return handleResponse(request, response.body);
    }


    @Override
    protected final Bundle parseResult(Result returnResult) throws cn.brivovia.library.network.datadroid.exception.ConnectionException {
        // Failure throws ConnectionException with the server message and code before any data is read.
        if (!returnResult.checkResult()) {
            throw new cn.brivovia.library.network.datadroid.exception.ConnectionException(returnResult.getStateMsg(), returnResult.getStateCode());
        }
        Bundle bundle = new Bundle();
        bundle.putLong("code", returnResult.getStateCode());
        bundle.putString("msg", returnResult.getStateMsg());

        // The reply data must be a JSONObject or null; null skips parsing and returns only code
        // and msg.
        JSONObject data = (JSONObject) returnResult.getData();
        if (null != data) {
            // optJSONArray returns null when list is missing or not an array, so such a reply also
            // yields a bundle without key_bundle_result.
            JSONArray o_array = data.optJSONArray("list");
            if (null != o_array) {
                // parseOptionalPosition is used here rather than the plain parse that
                // ListPositionRequest uses for the full position list.
                bundle.putParcelableArrayList("key_bundle_result", PositionInfo.parseOptionalPosition(o_array));
            }
        }
        return bundle;
    }
}
