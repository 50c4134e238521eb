/*
 * Fetches status changes for a set of games and the list of updatable apps in one batched request,
 * then merges the server status with locally stored gift flags. execute labels the two messages
 * with ids derived from the current time and keeps those ids in the instance fields. parseResult
 * looks up each sub-response by those ids, so it has to run on the same instance after execute.
 * One sub-response passing its check is enough, and the Bundle then carries "gameInfos" with
 * "length", "gameUpdateInfos", or both.
 */
package cn.brivovia.gamemanager.game.gameinfo.model.operation;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.genericframework.basic.Framework;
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
import cn.brivovia.library.util.ToastUtil;
import cn.brivovia.share.core.ShareHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GameStatusOperation extends BaseNetOperation {
    /**
     * Per-call labels for the two messages; each execute overwrites both.
     */
    public String gameStatusRequestId;
    public String updatableAppsRequestId;

    @Override
    public final Bundle execute(Context paramContext, Request paramRequest)
            throws ConnectionException, DataException {
        String url = RequestHelper.buildUrl(paramRequest.getRequestPath());
        NetRequest connection = new NetRequest(paramContext, url, paramRequest);
        connection.setGzipEnabled(true);
        connection.setEncryptEnabled(true);
        Body localBody = RequestHelper.getBody(paramContext);
        JSONArray localJSONArray = new JSONArray();
        try {
            JSONObject localJSONObject4 = new JSONObject();
            this.gameStatusRequestId = String.valueOf(System.currentTimeMillis());
            // gameIds arrives as a JSON array string and lastTime as a long; a parse error is
            // logged below and setData is skipped.
            localJSONObject4.put("gameIds", new JSONArray(paramRequest.getString("gameIds")));
            localJSONObject4.put("lastTime", paramRequest.getLong("lastTime"));
            localJSONArray.put(RequestHelper.buildMessage(gameStatusRequestId, "game.basic.data.getGameStatus", localJSONObject4, RequestHelper.buildPageParams(1, 1, "")));
            // Adding 10 keeps the second label distinct from the first even if both clock reads
            // return the same millisecond: at time 1000 the labels are "1000" and "1010".
            this.updatableAppsRequestId = String.valueOf(10L + System.currentTimeMillis());
            // The gameInfoList array from the request is sent as this message's parameters as it
            // stands.
            localJSONArray.put(RequestHelper.buildMessage(this.updatableAppsRequestId, "game.basic.getUpdatableApps", new JSONArray(paramRequest.getString("gameInfoList")), RequestHelper.buildPageParams(1, 1, "")));
            localBody.setData(localJSONArray);
        } catch (Exception localException) {
            StatLogger.printStackTrace(localException);
        }
        connection.setBody(localBody.toString());
        NetworkConnection.ConnectionResult connectionResult = connection.execute();
        return handleResponse(paramRequest, connectionResult.body);
    }

    @Override
    protected final Bundle parseResult(Result paramResult)
            throws DataException {
        Bundle localBundle = new Bundle();
        if (!paramResult.checkResult())
            throw new DataException();
        JSONObject localJSONObject = (JSONObject) paramResult.getData();
        try {
            int isSuccess = 0;
            JSONObject gameStatusObject;
            // A label missing from the response data is treated as an absent sub-response rather
            // than as an error.
            if (localJSONObject.has(gameStatusRequestId)) {
                gameStatusObject = localJSONObject.getJSONObject(gameStatusRequestId);
            } else {
                gameStatusObject = null;
            }
            if (gameStatusObject != null) {
                Result gameStatusResult = new Result(gameStatusObject.toString());
                if (gameStatusResult.checkResult()) {
                    isSuccess = 1;
                    JSONObject gameInfos = new JSONObject();
                    // The clicked-gift list is fetched synchronously and parsed as an object keyed
                    // by game id, whose values are read as click timestamps; invalid JSON here
                    // ends in DataException through the catch below.
                    Bundle clickedListBundle = Framework.getInstance().getNavigator().sendMessageSync("game_info_get_gift_clicked_list");
                    JSONObject gameClickedListObject = new JSONObject(clickedListBundle.getString("gift_clicked_list"));
                    JSONObject gameInfoObject = ShareHelper.getGameInfo();
                    long l = System.currentTimeMillis();
                    // The data is re-parsed from its string form, so the list is read from a fresh
                    // JSONObject.
                    JSONArray localJSONArray2 = ToastUtil.getJSONArray(new JSONObject(gameStatusResult.getData().toString()), "list");
                    StatLogger.debug(gameStatusResult.getData().toString());
                    if ((localJSONArray2 != null) && (localJSONArray2.length() > 0)) {
                        for (int i = 0; i < localJSONArray2.length(); i++) {
                            JSONObject localJSONObject1 = localJSONArray2.getJSONObject(i);
                            // modifyTime is replaced in the item itself with ToastUtil.parseTime's
                            // conversion of its string form.
                            localJSONObject1.put("modifyTime", ToastUtil.parseTime(ToastUtil.getString(localJSONObject1, "modifyTime")));
                            String gameId = ToastUtil.getString(localJSONObject1, "gameId");
                            // A gift clicked within the last minute clears the flag; otherwise the locally stored flag is kept.
                            if (gameClickedListObject.has(gameId)) {
                                // Example: a click 30,000 ms ago gives 30,000 < 60,000 and sets
                                // hasIncrKa to 0; a click 90,000 ms ago leaves the server value
                                // untouched, and the local flag is not consulted.
                                if (l - ToastUtil.getLong(gameClickedListObject, gameId) < 60000L) {
                                    localJSONObject1.put("hasIncrKa", 0);
                                }
                            } else if ((gameInfoObject != null) && gameInfoObject.has(gameId)
                                    && (ToastUtil.getInt(gameInfoObject.getJSONObject(gameId), "hasIncrKa", 0) > 0)) {
                                // Reached only for games with no click entry; a local hasIncrKa
                                // above 0 forces 1, otherwise the server value stays.
                                localJSONObject1.put("hasIncrKa", 1);
                            }
                            // Items are keyed by game id, so of two items with the same id only
                            // the later one is kept; three items where two share an id give a
                            // length of 2.
                            gameInfos.put(ToastUtil.getString(localJSONObject1, "gameId"), localJSONObject1);
                        }
                        if (gameInfos.length() > 0)
                            localBundle.putInt("length", gameInfos.length());
                        localBundle.putString("gameInfos", gameInfos.toString());
                    }
                }
            }
            JSONObject updatableAppsObject;
            if (localJSONObject.has(updatableAppsRequestId)) {
                updatableAppsObject = localJSONObject.getJSONObject(updatableAppsRequestId);
            } else {
                updatableAppsObject = null;
            }
            if (updatableAppsObject != null) {
                Result localResult2 = new Result(updatableAppsObject.toString());
                if (localResult2.checkResult()) {
                    isSuccess = 1;
                    // The data object is grouped by AppUtils.groupPackagesByName and stored as a
                    // string.
                    localBundle.putString("gameUpdateInfos", AppUtils.groupPackagesByName((JSONObject) localResult2.getData()).toString());
                }
            }
            // DataException is thrown only when neither sub-response passed its check; if only one
            // did, the Bundle holds just that part.
            if (isSuccess == 0) {
                throw new DataException();
            }
            return localBundle;
        } catch (JSONException localJSONException) {
            StatLogger.printStackTrace(localJSONException);
            throw new DataException();
        }
    }
}
