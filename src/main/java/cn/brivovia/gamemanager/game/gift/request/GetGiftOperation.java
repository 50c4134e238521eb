/*
 * Claims a gift for a scene and returns the raw server result. The request sends the captcha
 * answer, optional role info and two signatures from RequestSigner. execute fills the body data,
 * sets imei as a client extra and computes wsgHash and wsgWua from one shared timestamp into the
 * body option. It also reports how long each signing step took as a WA event. It then posts
 * securely, logs the body and the response under the Gift# tag and hands the response to the
 * inherited handleResponse, which calls parseResult.
 */
package cn.brivovia.gamemanager.game.gift.request;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.model.Body;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.library.network.net.operation.BaseNetOperation;
import cn.brivovia.library.network.net.operation.RequestHelper;
import cn.brivovia.library.network.net.request.NetRequest;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.stat.wa.WaEventBody;
import cn.brivovia.library.stat.wa.WaStats;

import org.json.JSONException;
import org.json.JSONObject;

public final class GetGiftOperation extends BaseNetOperation {

    @Override
    public Bundle execute(Context context, Request request) throws cn.brivovia.library.network.datadroid.exception.ConnectionException,
            cn.brivovia.library.network.datadroid.exception.DataException {
        String url = RequestHelper.buildUrl(request.getRequestPath());
        NetRequest netRequest = new NetRequest(context, url, request);
        netRequest.setSecure(true);
        netRequest.setPost(true);
        JSONObject data = new JSONObject();
        JSONObject option = new JSONObject();
        Body body = RequestHelper.getBody(context);
        try {
            data.put("sceneId", request.getString("sceneId"));
            // 验证码
            data.put("captcha", request.getString("captcha"));
            // 验证码key
            data.put("captchaKey", request.getString("captchaKey"));
            String roleInfo = request.getString("roleInfo");
            // roleInfo arrives as a JSON string and is nested as an object. An empty or null
            // string leaves the key out. Malformed JSON throws a JSONException, which skips every
            // later step, including the signatures and the option.
            if (!TextUtils.isEmpty(roleInfo)) {
                data.put("roleInfo", new JSONObject(roleInfo));
            }
            body.setData(data);
            // 设备ID
            body.setClientExtra("imei", request.getString("imei"));
            // 安全组件签名，并统计耗时
            long wsgTime = System.currentTimeMillis();
            // wsgTime is sent alongside the two values computed from its decimal string, so the
            // option carries both the input and its signatures.
            option.put("wsgTime", wsgTime);

            long st = System.currentTimeMillis();
            String wsgHash = RequestSigner.hash(String.valueOf(wsgTime));
            option.put("wsgHash", wsgHash);

            long st2 = System.currentTimeMillis();
            String wsgWua = RequestSigner.wua(String.valueOf(wsgTime));
            option.put("wsgWua", wsgWua);

            long st3 = System.currentTimeMillis();

            WaEventBody waBody = WaEventBody.forAction("act_wsg_consume");
            // st to st2 times the hash call and st2 to st3 times the wua call; for example
            // st=1000, st2=1012 and st3=1030 report 12 and 18. The dec field is always sent as
            // "0".
            waBody.putSanitized("consume_static_enc", String.valueOf(st2 - st));
            waBody.putSanitized("consume_static_dec", "0");
            waBody.putSanitized("consume_wua", String.valueOf(st3 - st2));
            WaStats.statEvent("ctBase", waBody);

            // The option is attached only after both signatures and the event report; if any put
            // threw, the body goes out without it.
            body.setOption(option);
        } catch (JSONException e) {
            StatLogger.error(e);
        }
        netRequest.setBody(body.toString());

        StatLogger.log("%s GetGiftOperation execute body : %s", "Gift#", body);

        cn.brivovia.library.network.datadroid.network.NetworkConnection.NetResponse response = netRequest.execute();

        StatLogger.log("%s GetGiftOperation execute result body : " + response.body, "Gift#");
        // deal with the result from net
        return handleResponse(request, response.body);
    }

    /**
     * 重新定义数据解析，无状态定义
     */
    @Override
    protected Bundle parseResult(Result result) {
        Bundle bundle = new Bundle();
        // A null result becomes "{}", so callers get an empty object string; no state is checked.
        bundle.putString("data", result.getResult()==null?"{}":result.getResult().toString());
        return bundle;
    }

}
