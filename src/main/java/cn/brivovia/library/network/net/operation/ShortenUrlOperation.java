/*
 * Asks the server to shorten one URL. The Request's originalUrl is sent in an encrypted JSON body
 * to the group 1 host at index 0. On success, the string form of the response data is returned
 * under shortUrl, and a failed check raises DataException.
 */
package cn.brivovia.library.network.net.operation;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.request.NetRequest;
import cn.brivovia.library.network.net.model.Body;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.library.network.datadroid.exception.ConnectionException;
import cn.brivovia.library.network.datadroid.exception.DataException;
import cn.brivovia.library.network.datadroid.network.NetworkConnection.ConnectionResult;
import cn.brivovia.library.stat.log.StatLogger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 短域名转换服务器
 */
public final class ShortenUrlOperation extends BaseNetOperation {

    @Override
    public Bundle execute(Context context, Request request) throws ConnectionException, DataException {
        String url = RequestHelper.buildUrl(request.getRequestPath());

        NetRequest searchRequest = new NetRequest(context, url, request);
        searchRequest.setJsonBody(true);
        searchRequest.setEncrypted(true);

        // 生成Body
        Body body = RequestHelper.getBody(context);
        JSONObject data = new JSONObject();
        try {
            // Data becomes {"list":[originalUrl]}, a list with exactly one entry.
            JSONArray list = new JSONArray();
            String originalUrl = request.getString("originalUrl");
            list.put(originalUrl);
            data.put("list", list);

            body.setData(data);
            // Page parameters are fixed to page 1 of size 1 with an empty order.
            body.setPage(1, 1, "");
        } catch (Exception e) {
            StatLogger.error(e);
        }

        searchRequest.setBody(body.toString());

        ConnectionResult response = searchRequest.send();

        return handleResponse(request, response.body);
    }

    @Override
    protected Bundle parseResult(Result result) throws DataException {
        Bundle bundle = new Bundle();
        if (result.checkResult()) {
            bundle.putString("shortUrl", result.getData().toString());
        } else {
            throw new DataException();
        }
        return bundle;
    }
}
