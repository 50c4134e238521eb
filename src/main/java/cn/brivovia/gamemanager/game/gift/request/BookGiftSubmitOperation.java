/*
 * Uploads a list of reservations and returns the server's data object. execute parses the
 * request's "list" string into a JSON array, wraps it as data.list and adds imei and systemversion
 * as client extras. It posts the body securely, logs the raw response and hands it to the
 * inherited handleResponse, which calls parseResult. Unlike the stateless scene operations,
 * parseResult here rejects any unsuccessful result.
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 同步预约
 */
public final class BookGiftSubmitOperation extends BaseNetOperation {

    @Override
    public Bundle execute(Context context, Request request) throws cn.brivovia.library.network.datadroid.exception.ConnectionException,
            cn.brivovia.library.network.datadroid.exception.DataException {
        String url = RequestHelper.buildUrl(request.getRequestPath());
        NetRequest netRequest = new NetRequest(context, url, request);
        netRequest.setSecure(true);
        netRequest.setPost(true);

        JSONObject data = new JSONObject();
        Body body = RequestHelper.getBody(context);
        JSONArray list;
        try {
            // The list arrives as a JSON array string and is parsed again here. If it is not valid
            // JSON, the JSONException skips the data and both client extras, and the request still
            // goes out with the body as getBody returned it.
            list = new JSONArray(request.getString("list"));
            data.put("list", list);
            body.setData(data);
            body.setClientExtra("imei", request.getString("imei"));
            body.setClientExtra("systemversion", request.getIntAsString("systemversion"));
        } catch (JSONException e) {
            StatLogger.error(e);
        }

        netRequest.setBody(body.toString());
        cn.brivovia.library.network.datadroid.network.NetworkConnection.NetResponse response = netRequest.execute();
        StatLogger.log(response.body);
        // deal with the result from net
        return handleResponse(request, response.body);
    }

    @Override
    protected Bundle parseResult(Result result) throws cn.brivovia.library.network.datadroid.exception.DataException {
        Bundle bundle = new Bundle();
        // Only a successful result yields a bundle, with its data object stored as a JSON string
        // under "data". Any other state throws DataException.
        if (result.checkResult()) {
            bundle.putString("data", ((JSONObject) result.getData()).toString());
        } else {
            throw new cn.brivovia.library.network.datadroid.exception.DataException();
        }
        return bundle;
    }

}
