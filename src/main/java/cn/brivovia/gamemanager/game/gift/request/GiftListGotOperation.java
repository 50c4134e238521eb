/*
 * Fetches the user's received gifts and the server clock in one batched request. execute uses
 * RequestHelper.buildMessage to build a JSON array of two messages named gotGift and
 * getServerTime, sets it as the body data and posts securely. The inherited handleResponse then
 * calls parseResult, which reads each reply from the data object by those same names. A successful
 * reply yields the gift list under "data" and the server time under "serverTime". State 5000014
 * yields code and msg, and any other state throws DataException.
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

import java.text.SimpleDateFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GiftListGotOperation extends BaseNetOperation {

    @Override
    public Bundle execute(Context context, Request request) throws cn.brivovia.library.network.datadroid.exception.ConnectionException,
            cn.brivovia.library.network.datadroid.exception.DataException {

        String url = RequestHelper.buildUrl(request.getRequestPath());
        NetRequest netRequest = new NetRequest(context, url, request);
        netRequest.setSecure(true);
        netRequest.setPost(true);

        Body body = RequestHelper.getBody(context);
        try {
            JSONArray array = new JSONArray();
            {
                JSONObject data = new JSONObject();
                // 是否过滤过期礼包
                data.put("isFilterExpired", true);

                // The first argument matches the key that parseResult reads this reply from, so
                // renaming one means renaming the other.
                JSONObject message = RequestHelper.buildMessage("gotGift",
                        "op.ka.basic.listGot", data, null);
                array.put(message);
            }
            {
                JSONObject data = new JSONObject();
                JSONObject message = RequestHelper.buildMessage("getServerTime",
                        "client.basic.getServerInfo", data, null);
                array.put(message);
            }
            // A JSONException from either message leaves the body data unset and is dropped
            // without logging, and the request is still sent.
            body.setData(array);
        } catch (JSONException e) {
        }

        StatLogger.log("%s GiftListGotOperation execute body: %s", "Gift#", body);
        netRequest.setBody(body.toString());

        cn.brivovia.library.network.datadroid.network.NetworkConnection.NetResponse response = netRequest.execute();
        return handleResponse(request, response.body);
    }

    @Override
    protected Bundle parseResult(Result result) throws cn.brivovia.library.network.datadroid.exception.DataException {
        Bundle bundle = new Bundle();

        if (result.checkResult()) {
            JSONObject data = (JSONObject) result.getData();
            if (data != null) {
                JSONObject gotGift = data.optJSONObject("gotGift");
                // Each level is null-checked, so a missing gotGift, data or list, or an empty
                // list, leaves "data" out of the bundle instead of failing.
                if (gotGift != null && gotGift.optJSONObject("data") != null) {
                    JSONArray list = gotGift.optJSONObject("data").optJSONArray("list");
                    if (list != null && list.length() > 0) {
                        bundle.putString("data", list.toString());
                    }
                }

                //解析服务器时间
                JSONObject getServerTime = data.optJSONObject("getServerTime");
                if (getServerTime != null && getServerTime.optJSONObject("data") != null) {
                    String currTime = getServerTime.optJSONObject("data").optString("currTime");
                    if (!TextUtils.isEmpty(currTime)) {
                        try {
                            // Parses currTime in the form yyyy-MM-dd HH:mm:ss, in the device's
                            // default time zone, into epoch milliseconds. If parsing fails, the
                            // device clock is stored instead, so serverTime is present whenever
                            // currTime is non-empty.
                            long serverTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(currTime).getTime();
                            bundle.putLong("serverTime", serverTime);
                        } catch (Exception e) {
                            bundle.putLong("serverTime", System.currentTimeMillis());
                        }
                    }
                }
            }
        } else if (5000014 == result.getStateCode()) {
            // This one state is returned in the bundle rather than thrown, carrying the state code
            // and the server message; no list or server time is set in this case.
            bundle.putInt("code", result.getStateCode());
            bundle.putString("msg", result.getStateMsg());
        } else {
            throw new cn.brivovia.library.network.datadroid.exception.DataException();
        }

        return bundle;
    }
}
