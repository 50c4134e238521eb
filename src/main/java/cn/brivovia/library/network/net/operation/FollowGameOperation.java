/*
 * Follows several games in one call. It splits the comma-separated "gameIds" string into integers,
 * posts them as an encrypted JSON array, and returns the server's result object as text.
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
import cn.brivovia.library.stat.log.StatLogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 批量关注游戏
 */
public final class FollowGameOperation extends BaseNetOperation {

    @Override
    public final Bundle execute(Context context, Request request) throws ConnectionException, DataException {
        String uri = RequestHelper.buildUrl(request.getRequestPath());
        NetRequest netRequest = new NetRequest(context, uri, request);
        netRequest.setJsonBody(true);
        netRequest.setEncrypted(true);

        JSONObject object = new JSONObject();
        Body body = RequestHelper.getBody(context);
        try {
            // Each token must parse as an integer. Integer.valueOf throws NumberFormatException,
            // which this catch does not handle: "12,34" gives [12,34], but "12,,34" fails on the
            // empty token.
            String[] split = request.getString("gameIds").split(",");
            JSONArray array = new JSONArray();
            for (String id : split) {
                array.put(Integer.valueOf(id));
            }
            object.put("gameIds", array);
            body.setData(object);
        } catch (JSONException e) {
            // On a JSONException the body is still sent, without the gameIds data.
            StatLogger.error(e);
        }

        netRequest.setPostText(body.toString());
        NetworkConnection.ConnectionResult response = netRequest.execute();
        StatLogger.debug("%s FollowGameOperation get result %s", "follow", response.body);
        return handleResponse(request, response.body);
    }

    @Override
    protected final Bundle parseResult(Result result) throws DataException {
        Bundle bundle = new Bundle();
        // Code 5000014 is accepted as well as plain success. Both give the result JSON text, or
        // "{}" when the result object is null. Any other state throws a DataException with no
        // message.
        if (result.checkResultWithoutData() || 5000014 == result.getStateCode()) {
            bundle.putString("result", null == result.getResult() ? "{}" : result.getResult().toString());
        } else {
            throw new DataException();
        }
        return bundle;
    }

}
