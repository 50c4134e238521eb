/*
 * Sends a group's new latitude and longitude, encrypted and gzipped, and turns the reply into
 * either a Bundle of status code and message or an exception.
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
 * 更新群地址信息
 *
 */
public final class GroupLocationRequest extends BaseNetOperation {

    @Override
    public Bundle execute(Context context, Request request) throws ConnectionException, DataException {
        String url = RequestHelper.buildUrl(3, request.getRequestPath());
        NetRequest httpTask = new NetRequest(context, url, request);
        httpTask.setEncryptEnabled(true);
        httpTask.setGzipEnabled(true);
        Body body = RequestHelper.getBody(context);
        JSONObject data = new JSONObject();
        try {
            // The id is read with getInt. Both coordinates are sent unconditionally, with no 99999
            // check like the one in CreateGroupRequest.
            data.put("id", request.getInt("id"));
            data.put("lat", request.getDouble("lat"));
            data.put("lng", request.getDouble("lng"));
            body.setData(data);
        } catch (Exception e) {
            StatLogger.error(e);
        }
        httpTask.setPostBody(body.toString());
        NetworkConnection.NetResponse response = httpTask.execute();
        return handleResponse(request, response.body);
    }

    @Override
    protected Bundle parseResult(Result rs) throws ConnectionException {

        Bundle bd = new Bundle();
        bd.putLong("code", rs.getStateCode());
        bd.putString("msg", rs.getStateMsg());

        // The bundle is returned only when checkResultWithoutData passes. Otherwise the server's
        // message and code are thrown as a ConnectionException, and the bundle built above is
        // discarded.
        boolean valid = rs.checkResultWithoutData();
        if (valid) {
            return bd;
        }

        throw new ConnectionException(rs.getStateMsg(), rs.getStateCode());
    }
}
