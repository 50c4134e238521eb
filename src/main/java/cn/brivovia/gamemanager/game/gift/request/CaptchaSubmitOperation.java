/*
 * Submits a captcha answer together with a scene id and content, and returns the raw server
 * result. execute copies sceneId, content, captcha and captchaKey from the request into the body
 * data, adds imei as a client extra and posts it securely. The response then goes through the
 * inherited handleResponse into parseResult. parseResult checks no state and forwards the result
 * as a string.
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
 * 验证码校验接口
 */
public final class CaptchaSubmitOperation extends BaseNetOperation {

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
            data.put("sceneId", request.getString("sceneId"));
            // All puts run in order inside one try, so a JSONException stops the remaining fields,
            // setData and the imei extra, and the request is still sent.
            data.put("content", request.getString("content"));
            // 验证码
            data.put("captcha", request.getString("captcha"));
            // 验证码key
            data.put("captchaKey", request.getString("captchaKey"));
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
        // Unlike BookGiftSceneOperation and GetGiftOperation, a null result is stored as null
        // rather than "{}", so readers of "data" must handle a null string here.
        bundle.putString("data", result.getResult() == null ? null : result.getResult().toString());
        return bundle;
    }

}
