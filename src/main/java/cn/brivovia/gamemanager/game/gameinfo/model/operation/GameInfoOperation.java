/*
 * Loads the basic record of a single game. execute sends the requested game id as body data, with
 * gzip and encryption enabled, and passes the response to handleResponse. parseResult turns the
 * first element of the returned "list" into a parcelable Game stored under gameInfoObjectKey. The
 * two key names are public and static, so callers can use the same keys to fill the Request and to
 * read the Bundle.
 */
package cn.brivovia.gamemanager.game.gameinfo.model.operation;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.gamemanager.game.base.pojo.Game;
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

import org.json.JSONArray;
import org.json.JSONObject;

public final class GameInfoOperation extends BaseNetOperation {
    public static String gameIdKey = "gameId";
    public static String gameInfoObjectKey = "gameInfoObject";

    @Override
    public final Bundle execute(Context paramContext, Request paramRequest)
            throws ConnectionException, DataException {
        String url = RequestHelper.buildUrl(paramContext, paramRequest.getRequestPath());
        StatLogger.debug(url);
        NetRequest connection = new NetRequest(paramContext, url, paramRequest);
        Body localBody = RequestHelper.getBody(paramContext);
        JSONObject localJSONObject = new JSONObject();
        try {
            // The id arrives as a string and is converted with Integer.valueOf, so "123" is sent
            // as the number 123; a non-numeric string throws, is logged below, and setData is
            // skipped.
            localJSONObject.put(gameIdKey, Integer.valueOf(paramRequest.getString(gameIdKey)));
            RequestHelper.wrapResponse(null, localJSONObject);
            localBody.setData(localJSONObject);
        } catch (Exception localException) {
            StatLogger.printStackTrace(localException);
        }
        connection.setGzipEnabled(true);
        connection.setEncryptEnabled(true);
        connection.setBody(localBody.toString());
        StatLogger.debug(localBody.toString());
        NetworkConnection.ConnectionResult connectionResult = connection.execute();
        StatLogger.debug(connectionResult.body);
        return handleResponse(paramRequest, connectionResult.body);
    }

    @Override
    protected final Bundle parseResult(Result paramResult)
            throws DataException {
        Bundle localBundle = new Bundle();
        if (!paramResult.checkResult())
            throw new DataException();
        JSONObject localObject = (JSONObject) paramResult.getData();
        if (localObject != null) {
            try {
                // Only the first element is used; a response without a "list" array yields an
                // empty Bundle rather than an error.
                JSONArray localJSONArray = localObject.optJSONArray("list");
                if (localJSONArray != null) {
                    Game localGame1 = Game.parse(localJSONArray.optJSONObject(0));
                    localBundle.putParcelable(gameInfoObjectKey, localGame1);
                }
            } catch (Exception e) {
                // Any exception while parsing the game, not only a JSON one, is reported as
                // DataException.
                throw new DataException();
            }
        }
        return localBundle;
    }
}
