/*
 * Sends a group's new level number and level name, encrypted and gzipped. It returns the server's
 * status, or throws when the status check fails.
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
import cn.brivovia.library.network.net.operation.RequestHelper;
import cn.brivovia.library.stat.log.StatLogger;

import org.json.JSONObject;

/**
 * 更新群等级
 *
 */
public final class UpdateGroupLevelRequest extends BaseGroupRequest {

    @Override
    public Bundle execute(Context context, Request request) throws ConnectionException, DataException {
        String url = RequestHelper.buildUrl(3, request.getRequestPath());
        NetRequest httpTask = new NetRequest(context, url, request);
        httpTask.setEncryptEnabled(true);
        httpTask.setGzipEnabled(true);
        Body body = RequestHelper.getBody(context);
        try {
            JSONObject data = new JSONObject();
            // id is read as a long, level as an int and levelName as a string; together they form
            // the whole data object.
            data.put("id", request.getLong("id"));
            data.put("level", request.getInt("level"));
            data.put("levelName", request.getString("levelName"));
            body.setData(data);
            // Only the data object is logged, not the full body with its common fields.
            StatLogger.debug(data.toString());
        } catch (Exception e) {
            // A failure while reading an argument is logged, and the body is still posted with the
            // fields set so far.
            StatLogger.error(e);
        }
        httpTask.setPostBody(body.toString());
        NetworkConnection.NetResponse response = httpTask.execute();
        return handleResponse(request, response.body);
    }

    @Override
    protected Bundle parseResult(Result rs) throws ConnectionException {
        Bundle bd = new Bundle();
        // The check runs before anything is put in the bundle. A failure throws a
        // ConnectionException with the server's message and code, and a success returns just msg
        // and code.
        boolean valid = rs.checkResultWithoutData();
        if (!valid) {
            throw new ConnectionException(rs.getStateMsg(), rs.getStateCode());
        }
        bd.putString("msg", rs.getStateMsg());
        bd.putLong("code", rs.getStateCode());
        return bd;
    }
}
