/*
 * Requests the list of groups, optionally filtered by a list of types, and returns the parsed
 * group list with the server's status in a Bundle. The app's version code is added to the body's
 * client extras before any data is set.
 */
package cn.brivovia.im.biz.group.model;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.im.biz.group.pojo.GroupInfo;
import cn.brivovia.library.network.datadroid.network.NetworkConnection;
import cn.brivovia.library.network.datadroid.exception.ConnectionException;
import cn.brivovia.library.network.datadroid.exception.DataException;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.request.NetRequest;
import cn.brivovia.library.network.net.model.Body;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.library.network.net.operation.BaseNetOperation;
import cn.brivovia.library.network.net.operation.RequestHelper;
import cn.brivovia.library.util.PackageUtils;
import cn.brivovia.library.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取群列表
 *
 */
public final class GroupListRequest extends BaseNetOperation {

    @Override
    public Bundle execute(Context context, Request request) throws ConnectionException, DataException {
        String url = RequestHelper.buildUrl(3, request.getRequestPath());
        NetRequest httpTask = new NetRequest(context, url, request);
        httpTask.setEncryptEnabled(true);
        httpTask.setGzipEnabled(true);
        Body body = RequestHelper.getBody(context);
        try {
            // The version code goes in as a client extra rather than inside data, so it is sent
            // even when no typeList filter is given.
            body.setClientExtra("versionCode", PackageUtils.getVersionCodeString(context));
            JSONObject data = new JSONObject();
            // Data is set only when the caller supplied typeList; otherwise the body carries no
            // data object.
            if (request.contains("typeList")) {
                // The string stored under typeList is passed through ToastUtil.toJsonArray, and
                // its result is sent as the typeList value.
                data.put("typeList", ToastUtil.toJsonArray(request.getString("typeList")));
                body.setData(data);
            }
            httpTask.setPostBody(body.toString());
        } catch (JSONException e) {
            //ignore
        }
        NetworkConnection.NetResponse response = httpTask.execute();
        return handleResponse(request, response.body);
    }

    @Override
    protected Bundle parseResult(Result rs) {
        Bundle bd = new Bundle();
        bd.putLong("code", rs.getStateCode());
        bd.putString("msg", rs.getStateMsg());
        JSONObject data = (JSONObject) rs.getData();
        if (data != null) {
            bd.putParcelableArrayList("groupList", GroupInfo.parseGroupInfoList(data));
        }
        return bd;
    }
}
