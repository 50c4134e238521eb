/*
 * Builds the body's data from the Request's parameters, parsing the gameList text into a JSON
 * array, and sends it gzip-compressed and encrypted. Only execute is overridden, so
 * PostDataOperation.parseResult still turns the answer into the state and data entries.
 */
package cn.brivovia.library.network.net.operation;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.exception.DataException;
import cn.brivovia.library.network.datadroid.exception.ConnectionException;
import cn.brivovia.library.network.datadroid.exception.CustomRequestException;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.model.Body;
import cn.brivovia.library.network.net.request.NetRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the state of the games on the device (type 3501: "gameList" as JSON text, and the device
 * facts hasIMEI, lastTime, imei, model, systemversion, network) and gives the answer's state and
 * data as JSON text ("data").
 */
public final class LocalDataOperation extends PostDataOperation {

    @Override
    public Bundle execute(Context context, Request request) throws ConnectionException, DataException, CustomRequestException {
        NetRequest netRequest = new NetRequest(context, RequestHelper.buildUrl(context, request.getRequestPath()), request);
        netRequest.setGzipEnabled(true);
        netRequest.setEncryptEnabled(true);
        Body body = RequestHelper.getBody(context);
        try {
            JSONObject data = new JSONObject();
            String gameList = request.getString("gameList");
            // A missing gameList sends an empty array, so null and "[]" both send []. Text that is
            // not a JSON array throws JSONException, which becomes a DataException before anything
            // is sent.
            data.put("gameList", gameList == null ? new JSONArray() : new JSONArray(gameList));
            data.put("hasIMEI", request.getInt("hasIMEI"));
            data.put("lastTime", request.getLong("lastTime"));
            // If getString gives null, org.json's put removes the key rather than storing null, so
            // that field is left out of the data.
            data.put("imei", request.getString("imei"));
            data.put("model", request.getString("model"));
            data.put("systemversion", request.getString("systemversion"));
            data.put("network", request.getString("network"));
            body.setData(data);
        } catch (JSONException e) {
            throw new DataException(e);
        }
        netRequest.setBody(body.toString());
        return handleResponse(request, netRequest.execute().body);
    }
}
