/*
 * Sends a list of app update infos and returns the server's answer grouped by package name.
 * execute posts the request's "gameUpdateInfos" array string as body data. parseResult checks the
 * result and stores AppUtils.groupPackagesByName applied to the data object, as a string, under
 * the same "gameUpdateInfos" key.
 */
package cn.brivovia.gamemanager.game.gameinfo.model.operation;

import android.content.Context;
import android.os.Bundle;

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
import cn.brivovia.library.util.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GameUpdateInfosOperation extends BaseNetOperation {
    @Override
    public final Bundle execute(Context context, Request request)
            throws ConnectionException, DataException {
        String url = RequestHelper.buildUrl(request.getRequestPath());
        NetworkConnection connection = new NetRequest(context, url, request);
        connection.setGzipEnabled(true);
        connection.setEncryptEnabled(true);
        Body localBody = RequestHelper.getBody(context);
        try {
            // The value must be a JSON array string; invalid JSON is logged and setData is
            // skipped.
            JSONArray localJSONArray = new JSONArray(request.getString("gameUpdateInfos"));
            localBody.setData(localJSONArray);
        } catch (JSONException localJSONException) {
            StatLogger.printStackTrace(localJSONException);
        }
        connection.setBody(localBody.toString());
        NetworkConnection.ConnectionResult result = connection.execute();
        StatLogger.debug("%s GameUpdateInfosOperation get result %s", "follow", result.body);
        return handleResponse(request, result.body);
    }

    @Override
    protected final Bundle parseResult(Result result)
            throws DataException {
        Bundle localBundle = new Bundle();
        // Only a failed result check throws; an error in the grouping below never turns into
        // DataException.
        if (!result.checkResult()) {
            throw new DataException();
        }
        try {
            // Any exception while casting or grouping is logged, and the Bundle is returned
            // without the key, so callers must check for it.
            localBundle.putString("gameUpdateInfos", AppUtils.groupPackagesByName((JSONObject) result.getData()).toString());
        } catch (Exception e) {
            StatLogger.logError(e);
        }
        return localBundle;
    }
}
