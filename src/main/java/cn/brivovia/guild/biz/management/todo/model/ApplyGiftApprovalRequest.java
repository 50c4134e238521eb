package cn.brivovia.guild.biz.management.todo.model;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.exception.ConnectionException;
import cn.brivovia.library.network.datadroid.exception.DataException;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.request.NetRequest;
import cn.brivovia.library.network.net.model.Body;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.library.network.net.operation.BaseNetOperation;
import cn.brivovia.library.network.net.operation.RequestHelper;
import cn.brivovia.library.util.ToastUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ApplyGiftApprovalRequest extends BaseNetOperation {

    @Override
    public final Bundle execute(Context context, Request request) throws ConnectionException, DataException {
        String buildUrl = RequestHelper.buildUrl(2, request.getRequestPath());
        NetRequest connection = new NetRequest(context, buildUrl, request);
        connection.setGzipEnabled(true);
        connection.setEncryptEnabled(true);
        Body body = RequestHelper.getBody(context);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("todoIds", new JSONArray(request.getString("todoIds")));
            jsonObject.put("type", request.getInt("type"));
            body.setData(jsonObject);
        } catch (JSONException e) {
        }
        // The body is serialized only after the data is set, so the request fields must be read
        // before this line.
        connection.setPostBody(body.toString());
        return handleResponse(request, connection.execute().body);
    }

    @Override
    protected final Bundle parseResult(Result result) throws ConnectionException {
        Bundle bundleData = new Bundle();
        if (!result.checkResult()) {
            throw new ConnectionException(result.getStateMsg(), result.getStateCode());
        } else {
            // The data is cast to JSONObject, so the server must return an object here.
            JSONObject data = (JSONObject) result.getData();
            if (data != null) {
                ArrayList<ApplyGiftApproveInfo> list = ApplyGiftApproveInfo.parse(ToastUtil.optJSONArray(data, "failureList"));
                // A null list is not stored, so a successful reply can still return an empty
                // bundle.
                if (list != null) {
                    bundleData.putParcelableArrayList("dataList", list);
                }
            }

            return bundleData;
        }
    }
}
