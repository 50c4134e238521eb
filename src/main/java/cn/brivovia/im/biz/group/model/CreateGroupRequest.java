/*
 * Posts a new group's name, game, subject, summary, logo and optional location, encrypted and
 * gzipped. Returns the server's status together with the new group's id, member limit and avatar
 * in a Bundle.
 */
package cn.brivovia.im.biz.group.model;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.network.NetworkConnection;
import cn.brivovia.library.network.datadroid.exception.ConnectionException;
import cn.brivovia.library.network.datadroid.exception.DataException;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.request.NetRequest;
import cn.brivovia.library.network.net.model.Body;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.library.network.net.operation.BaseNetOperation;
import cn.brivovia.library.network.net.operation.RequestHelper;
import cn.brivovia.library.stat.log.StatLogger;

import org.json.JSONObject;

/**
 * 创建群请求
 *
 */
public final class CreateGroupRequest extends BaseNetOperation {

    @Override
    public Bundle execute(Context context, Request request) throws ConnectionException, DataException {
        String url = RequestHelper.buildUrl(3, request.getRequestPath());
        NetRequest httpTask = new NetRequest(context, url, request);
        httpTask.setEncryptEnabled(true);
        httpTask.setGzipEnabled(true);
        Body body = RequestHelper.getBody(context);
        JSONObject data = new JSONObject();
        try {
            data.put("name", request.getString("name"));
            data.put("gameId", request.getString("gameId"));
            data.put("subjectId", request.getLong("subjectId"));
            data.put("summary", request.getString("summary"));
            // Join permission is fixed at 1; a caller cannot choose it through this request.
            data.put("joinPermission", 1);
            double lat = request.getDouble("lat");
            double lng = request.getDouble("lng");
            // Coordinates are sent as a pair or not at all. If either one equals 99999, both are
            // left out, so lat 30.5 with lng 99999 sends neither.
            if (lat != 99999 && lng != 99999) {
                data.put("lat", lat);
                data.put("lng", lng);
            }

            data.put("logoUrl", request.getString("logoUrl"));

            body.setData(data);
        } catch (Exception e) {
            StatLogger.error(e);
        }

        httpTask.setPostBody(body.toString());
        NetworkConnection.NetResponse response = httpTask.execute();
        return handleResponse(request, response.body);
    }

    @Override
    protected Bundle parseResult(Result rs) {
        Bundle bd = new Bundle();
        bd.putLong("code", rs.getStateCode());
        bd.putString("msg", rs.getStateMsg());
        JSONObject data = (JSONObject) rs.getData();
        // Missing keys fall back to the org.json defaults: 0 for id and memberLimit, and an empty
        // string for avatar.
        if (data != null) {
            bd.putLong("id", data.optLong("id"));
            bd.putInt("memberLimit", data.optInt("memberLimit"));
            bd.putString("avatar", data.optString("avatar"));
        }
        return bd;
    }
}
