/*
 * Posts a caller-supplied game list and turns the reply into a map from package name to game
 * details. execute sends the list string from the request as a JSON array, then records the
 * request's update type in the updateType field. parseResult copies that field into the result
 * Bundle beside the converted map, which is serialised as a string. Because the value travels
 * through instance state, parseResult reports the type of the latest execute call on this
 * instance.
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GameListUpdateOperation extends BaseNetOperation {
    public static String gameListKey = "gameList";
    /**
     * Update-type values 0 and 2; the type itself is read from the request under updateTypeKey and
     * echoed back unchanged.
     */
    public static int typeDefault = 0;
    public static String updateTypeKey = "updateType";
    public static int typeIncremental = 2;
    public static String gidsEffectiveTimeKey = "gids_effective_time";
    /**
     * threeDayMillis is 3 × 86,400,000 = 259,200,000 ms, which still fits in an int, whose limit
     * is about 2.147 billion.
     */
    public static int threeDayMillis = 3 * 24 * 60 * 60 * 1000;
    public static int oneDayMillis = 24 * 60 * 60 * 1000;
    public static String packageNameKey = "packageName";
    /**
     * The same day length as oneDayMillis, held as a long.
     */
    public static long oneDayMillisLong = 24 * 60 * 60 * 1000;
    public static String gameIdInfosKey = "gameIdInfos";
    /**
     * The same string as updateTypeKey, so the type is read from the request and written to the
     * result under one key name.
     */
    public static String updateTypeResultKey = "updateType";

    private int updateType;

    // Maps each package name to its game id, name and icon url.
    private static JSONObject convertGameIdArrayToKeyValueObject(JSONObject paramJSONObject) {
        // Example: a list entry {"gameId":5,"packageName":"a.b","gameName":"X"} becomes "a.b" →
        // {"game_id":"5","game_name":"X","iconUrl":""}, with optString supplying the empty icon
        // url. Entries missing gameId or packageName are skipped, and a later entry with the same
        // package name replaces an earlier one.
        JSONObject localJSONObject = new JSONObject();
        try {
            JSONObject localJSONObject2 = paramJSONObject.getJSONObject("data");
            if (localJSONObject2 != null) {
                JSONArray localJSONArray = localJSONObject2.getJSONArray("list");
                if (localJSONArray != null) {
                    for (int i = 0; i < localJSONArray.length(); i++) {
                        if (!localJSONArray.getJSONObject(i).has("gameId") || !localJSONArray.getJSONObject(i).has("packageName")) {
                            continue;
                        }
                        JSONObject localJSONObject1 = new JSONObject();
                        localJSONObject1.put("game_id", localJSONArray.getJSONObject(i).getString("gameId"));
                        if (localJSONArray.getJSONObject(i).has("gameName")) {
                            localJSONObject1.put("game_name", localJSONArray.getJSONObject(i).getString("gameName"));
                        }
                        localJSONObject1.put("iconUrl", localJSONArray.getJSONObject(i).optString("iconUrl"));
                        localJSONObject.put(localJSONArray.getJSONObject(i).getString("packageName"), localJSONObject1);
                    }
                }
            }
        } catch (JSONException localJSONException) {
            StatLogger.warn("Pkg#InstalledGamesManager convertGameIdArrayToKeyValueObject get JSONException:" + localJSONException);
        }
        return localJSONObject;
    }

    @Override
    public final Bundle execute(Context paramContext, Request request)
            throws ConnectionException, DataException {
        String url = RequestHelper.buildUrl(paramContext, request.getRequestPath());
        NetRequest connection = new NetRequest(paramContext, url, request);
        connection.setGzipEnabled(true);
        connection.setEncryptEnabled(true);

        Body localBody = RequestHelper.getBody(paramContext);
        try {
            JSONArray localJSONArray = new JSONArray(request.getString(gameListKey));
            localBody.setData(localJSONArray);
        } catch (JSONException localJSONException) {
            StatLogger.printStackTrace(localJSONException);
        }
        connection.setBody(localBody.toString());
        NetworkConnection.ConnectionResult connectionResult = connection.execute();
        // Read after the request is sent and before handleResponse, so a connection exception
        // leaves the previous value in place.
        updateType = request.getInt(updateTypeKey);
        return handleResponse(request, connectionResult.body);
    }

    @Override
    protected final Bundle parseResult(Result result) throws DataException {
        Bundle localBundle = new Bundle();
        // Only the result status is checked here; the whole response object is passed on because
        // the converter reads the "data" member itself.
        if (!result.checkResultWithoutData())
            throw new DataException();
        JSONObject localJSONObject = result.getResult();
        if (localJSONObject != null) {
            localBundle.putInt(updateTypeResultKey, this.updateType);
            JSONObject localJSONObject2 = convertGameIdArrayToKeyValueObject(localJSONObject);
            localBundle.putString(gameIdInfosKey, localJSONObject2.toString());
        }
        return localBundle;
    }
}
