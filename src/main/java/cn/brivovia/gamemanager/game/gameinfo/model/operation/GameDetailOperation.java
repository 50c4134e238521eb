/*
 * Fetches one game's detail in a single batched request and returns it as a parcelable GameDetail.
 * execute reads the game id from the request and builds three labelled messages, Detail, Forum and
 * Status, that each carry that id. It sends them as one body with gzip and encryption enabled, and
 * passes the raw response to handleResponse. parseResult checks the result and hands the data
 * object to GameDetail.parse with the same three labels, so the labels used in both methods must
 * stay in step.
 */
package cn.brivovia.gamemanager.game.gameinfo.model.operation;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.gamemanager.game.base.pojo.GameDetail;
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

public final class GameDetailOperation extends BaseNetOperation {
    @Override
    protected final Bundle parseResult(Result result) throws DataException {
        StatLogger.debug("GameDetailOperation#parseResult response:" + result.getResult());
        Bundle localBundle = new Bundle();
        // A failed result check ends the operation with DataException instead of an empty Bundle.
        if (!result.checkResult()) {
            throw new DataException();
        }
        JSONObject localJSONObject = (JSONObject) result.getData();
        // A null or empty data object is not an error: the Bundle comes back with no "result"
        // entry, so callers must handle its absence.
        if ((localJSONObject != null) && (localJSONObject.length() > 0)) {
            GameDetail localGameDetail = GameDetail.parse(localJSONObject, "Detail", "Forum", "Status");
            localBundle.putParcelable("result", localGameDetail);
        }
        return localBundle;
    }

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
            // getInt on "gid" supplies the one id used in all three messages; for id 42 the first
            // message carries {"gameId":42} and the other two carry {"gameIds":[42]}.
            int i = paramRequest.getInt("gid");
            JSONObject localJSONObject;

            localJSONObject = new JSONObject();
            localJSONObject.put("gameId", i);
            RequestHelper.wrapResponse(null, localJSONObject);
            // Each message is paged as page 1 of size 1, since it asks about one game.
            localJSONArray.put(RequestHelper.buildMessage("Detail", "game.basic.data.getDetail", localJSONObject, RequestHelper.buildPageParams(1, 1, "")));

            JSONArray localJSONArray2 = new JSONArray();
            localJSONArray2.put(Integer.valueOf(i));
            JSONObject localJSONObject1 = new JSONObject();
            localJSONObject1.put("gameIds", localJSONArray2);
            localJSONArray.put(RequestHelper.buildMessage("Forum", "game.basic.data.getGameStatus", localJSONObject1, RequestHelper.buildPageParams(1, 1, "")));

            JSONObject localJSONObject2 = new JSONObject();
            JSONArray localJSONArray3 = new JSONArray();
            localJSONArray3.put(Integer.valueOf(i));
            localJSONObject2.put("gameIds", localJSONArray3);
            // Only the third message adds "from": 1 beside the id list.
            localJSONObject2.put("from", 1);
            localJSONArray.put(RequestHelper.buildMessage("Status", "article.basic.forum.getBoardUrlByGameId", localJSONObject2, RequestHelper.buildPageParams(1, 1, "")));

            JSONObject localJSONObject3 = new JSONObject();
            localJSONObject3.put("gameId", Integer.valueOf(i));

            // setData runs last, so if any put above throws, the exception is logged below and the
            // body is sent without this message array being set.
            localBody.setData(localJSONArray);
        } catch (Exception localException) {
            StatLogger.printStackTrace(localException);
        }
        StatLogger.debug("GameDetailOperation#execute request:" + localBody.toString());
        connection.setBody(localBody.toString());
        NetworkConnection.ConnectionResult connectionResult = connection.execute();
        return handleResponse(paramRequest, connectionResult.body);
    }
}
