/*
 * Posts the shared encrypted body with no extra data and returns the "list" array of the reply as
 * JSON text.
 */
package cn.brivovia.library.network.net.operation;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.exception.ConnectionException;
import cn.brivovia.library.network.datadroid.exception.DataException;
import cn.brivovia.library.network.datadroid.network.NetworkConnection;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.model.Body;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.library.network.net.request.NetRequest;
import cn.brivovia.library.util.ToastUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public final class GameListOperation extends BaseNetOperation {

    @Override
    public final Bundle execute(Context context, Request request) throws ConnectionException, DataException {
        String uri = RequestHelper.buildUrl(request.getRequestPath());
        NetRequest netRequest = new NetRequest(context, uri, request);
        netRequest.setJsonBody(true);
        netRequest.setEncrypted(true);

        Body body = RequestHelper.getBody(context);
        JSONObject data = new JSONObject();
        // Only the body from RequestHelper.getBody is sent; nothing from the request is added to
        // it.
        netRequest.setPostText(body.toString());
        NetworkConnection.ConnectionResult response = netRequest.execute();
        return handleResponse(request, response.body);
    }

    @Override
    protected final Bundle parseResult(Result result) {
        Bundle bundle = new Bundle();
        // Expects the data to be a JSONObject. The "list" key holds the array text, e.g.
        // [{"id":1}], or null when optJSONArray returns null.
        JSONArray jsonArray = ToastUtil.optJSONArray((JSONObject) result.getData(), "list");
        bundle.putString("list", jsonArray == null ? null : jsonArray.toString());
        return bundle;
    }
}
