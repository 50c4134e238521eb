/*
 * Fetches the details of one gift scene. execute posts sceneId as the body data and imei as a
 * client extra over a secure connection. It then passes the response body to the inherited
 * handleResponse, which calls parseResult to copy the whole result into the bundle under "data".
 */
package cn.brivovia.gamemanager.game.gift.request;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.model.Body;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.library.network.net.operation.BaseNetOperation;
import cn.brivovia.library.network.net.operation.RequestHelper;
import cn.brivovia.library.network.net.request.NetRequest;
import cn.brivovia.library.stat.log.StatLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 礼包详情
 */
public final class GetSceneOperation extends BaseNetOperation {

    @Override
    public Bundle execute(Context context, Request request) throws cn.brivovia.library.network.datadroid.exception.ConnectionException,
            cn.brivovia.library.network.datadroid.exception.DataException {
        String url = RequestHelper.buildUrl(request.getRequestPath());
        NetRequest netRequest = new NetRequest(context, url, request);
        netRequest.setSecure(true);
        netRequest.setPost(true);

        JSONObject data = new JSONObject();
        Body body = RequestHelper.getBody(context);
        try {
            // A JSONException here is only logged, so setData or the imei extra may be skipped,
            // and the request is sent anyway.
            data.put("sceneId", request.getString("sceneId"));
            body.setData(data);
            // 设备ID
            body.setClientExtra("imei", request.getString("imei"));
        } catch (JSONException e) {
            StatLogger.error(e);
        }

        netRequest.setBody(body.toString());
        cn.brivovia.library.network.datadroid.network.NetworkConnection.NetResponse response = netRequest.execute();
        // deal with the result from net
        return handleResponse(request, response.body);
    }

    /**
     * 重新定义数据解析，无状态定义
     */
    @Override
    protected Bundle parseResult(Result result) {
        Bundle bundle = new Bundle();
        // No state check and no substitute for a null result: the result is turned into a string
        // as is, while GetGiftOperation substitutes "{}".
        bundle.putString("data", result.getResult().toString());
        return bundle;
    }

}
