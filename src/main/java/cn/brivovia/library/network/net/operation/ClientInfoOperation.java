/*
 * Sends the Request's two timestamps as the body's data in a gzip-compressed, encrypted request,
 * then lets BaseNetOperation.handleResponse read the answer. parseResult adds the notice list to
 * the Bundle the base parseResult made, which has already thrown for a failed state.
 */
package cn.brivovia.library.network.net.operation;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.gamemanager.notify.NotificationResult;
import cn.brivovia.library.network.datadroid.exception.DataException;
import cn.brivovia.library.network.datadroid.exception.ConnectionException;
import cn.brivovia.library.network.datadroid.exception.CustomRequestException;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.model.Body;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.library.network.net.request.NetRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Fetches the client's notices (type 1601: "lastTime" and "initTime") and gives them as
 * NotificationResults under "notification_list" (from the answer's data.list).
 */
public final class ClientInfoOperation extends BaseNetOperation {

    @Override
    public Bundle execute(Context context, Request request) throws ConnectionException, DataException, CustomRequestException {
        NetRequest netRequest = new NetRequest(context, RequestHelper.buildUrl(context, request.getRequestPath()), request);
        netRequest.setGzipEnabled(true);
        netRequest.setEncryptEnabled(true);
        Body body = RequestHelper.getBody(context);
        try {
            JSONObject data = new JSONObject();
            data.put("lastTime", request.getLong("lastTime"));
            data.put("initTime", request.getLong("initTime"));
            body.setData(data);
        } catch (JSONException e) {
            // A JSON error becomes a DataException, one of the checked failures execute declares.
            throw new DataException(e);
        }
        netRequest.setBody(body.toString());
        // handleResponse declares no exceptions but passes those of parseResult through unchanged,
        // so a failed state still leaves execute as ConnectionException.
        return handleResponse(request, netRequest.execute().body);
    }

    @Override
    protected Bundle parseResult(Result result) throws ConnectionException, DataException, CustomRequestException {
        Bundle bundle = super.parseResult(result);
        ArrayList<NotificationResult> list = new ArrayList<NotificationResult>();
        Object data = result.getData();
        // Data that is missing or not an object, or has no "list" array, leaves items null; the
        // loop then does not run and an empty list is still put.
        JSONArray items = data instanceof JSONObject ? ((JSONObject) data).optJSONArray("list") : null;
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            // Entries that are not objects are skipped, so the list can be shorter than the array.
            if (item != null) {
                list.add(NotificationResult.parse(item));
            }
        }
        bundle.putParcelableArrayList("notification_list", list);
        return bundle;
    }
}
