/*
 * Requests strategy content for one app and returns it as a parcelable GameStrategyResult. execute
 * sends the request's "apk" string as the only data field of a body with gzip and encryption
 * enabled, and passes the response to handleResponse. parseResult checks the result and stores the
 * parsed data under "data".
 */
package cn.brivovia.gamemanager.game.gameinfo.model.operation;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.gamemanager.game.base.pojo.GameStrategyResult;
import cn.brivovia.library.network.datadroid.exception.ConnectionException;
import cn.brivovia.library.network.datadroid.exception.DataException;
import cn.brivovia.library.network.datadroid.network.NetworkConnection;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.request.NetRequest;
import cn.brivovia.library.network.net.model.Body;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.library.network.net.operation.BaseNetOperation;
import cn.brivovia.library.network.net.operation.RequestHelper;
import cn.brivovia.library.stat.log.StatLogger;

import org.json.JSONException;
import org.json.JSONObject;

public final class GameStrategyOperation extends BaseNetOperation {

    @Override
    public final Bundle execute(Context context, Request paramRequest)
            throws ConnectionException, DataException {
        // Uses the path-only form of RequestHelper.buildUrl, without the Context.
        String url = RequestHelper.buildUrl(paramRequest.getRequestPath());
        NetRequest connection = new NetRequest(context, url, paramRequest);
        connection.setGzipEnabled(true);
        connection.setEncryptEnabled(true);

        JSONObject localJSONObject = new JSONObject();
        Body localBody = RequestHelper.getBody(context);
        try {
            // The apk value is passed through as a string; a JSON error is logged and setData is
            // skipped, which leaves the body as getBody built it.
            localJSONObject.put("apk", paramRequest.getString("apk"));
            localBody.setData(localJSONObject);
        } catch (JSONException localJSONException) {
            StatLogger.printStackTrace(localJSONException);
        }
        connection.setBody(localBody.toString());
        NetworkConnection.ConnectionResult result = connection.execute();
        StatLogger.debug("%s GameStrategyOperation execute get result body : " + result.body, "Assistant#");
        return handleResponse(paramRequest, result.body);
    }

    @Override
    protected final Bundle parseResult(Result result)
            throws DataException {
        Bundle localBundle = new Bundle();
        // A failed check throws DataException, so a failed result never produces a Bundle without
        // "data".
        if (!result.checkResult()) {
            throw new DataException();
        }
        JSONObject localJSONObject = (JSONObject) result.getData();
        GameStrategyResult gameStrategyResult = GameStrategyResult.parse(localJSONObject);
        localBundle.putParcelable("data", gameStrategyResult);
        return localBundle;
    }
}
