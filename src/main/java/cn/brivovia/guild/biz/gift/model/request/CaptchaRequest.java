/*
 * Network operation that sends a captcha key and the entered captcha to the request path over a
 * secure connection, then turns the reply into a Bundle. execute builds the URL and the JSON body
 * and sends them. It passes the reply body to the inherited handleResponse, and parseResult is
 * this class's override for reading a Result.
 */
package cn.brivovia.guild.biz.gift.model.request;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.exception.BusinessException;
import cn.brivovia.library.network.datadroid.exception.NetworkException;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.request.NetRequest;
import cn.brivovia.library.network.net.model.Body;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.library.network.net.operation.BaseNetOperation;
import cn.brivovia.library.network.net.operation.RequestHelper;
import cn.brivovia.library.stat.log.StatLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 礼包验证码校验请求
 *
 */
public final class CaptchaRequest extends BaseNetOperation {
   @Override
    public final Bundle execute(Context context, Request request) throws BusinessException, NetworkException {
       // 构造Url
        String url = RequestHelper.buildUrl(2,request.getRequestPath());
       // 构造请求
        NetRequest netRequest = new NetRequest(context, url, request);
        netRequest.setSecure(true);

        Body body = RequestHelper.getBody(context);
        // A JSONException here is only logged. The request is still sent, but without this data
        // attached, because setData is skipped.
        try {
            final JSONObject json = new JSONObject();
            json.put("captchaKey", request.getString("captchaKey"));
            json.put("captcha", request.getString("captcha"));
            body.setData(json);
        } catch (JSONException e) {
            StatLogger.logError(e);
        }

        netRequest.setBody(body.toString());

        // 发送请求并解析
        return handleResponse(request, netRequest.execute().body);
    }

    @Override
    protected final Bundle parseResult(Result result) throws BusinessException {
        Bundle bundle = new Bundle();
        // Not every failed result is treated as an error. State code 5003503 puts the server's
        // captchaKey into the bundle, and any other failure throws BusinessException. On success,
        // or when the 5003503 reply has no data, the returned bundle is empty.
        if (!result.checkResult()) {
            // 状态码5003503时取回服务端返回的captchaKey
            if (result.getStateCode() == 5003503) {
                final JSONObject json = (JSONObject) result.getData();
                if (json != null) {
                    bundle.putString("captchaKey", json.optString("captchaKey"));
                }
            } else {
                throw new BusinessException(result.getStateMsg(), result.getStateCode());
            }
        }
        return bundle;
    }
}
