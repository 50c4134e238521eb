/*
 * Unfollows games. The Request's comma-separated gameIds become an integer array in an encrypted
 * JSON body sent to the group 1 host at index 0. parseResult accepts a plain success or state code
 * 5000014 and parses the FollowResult list only for code 2000000. On any other code or error it
 * stores a null list, and the DataException it raises is caught in the same method.
 */
package cn.brivovia.library.network.net.operation;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.gamemanager.game.follow.model.FollowResult;
import cn.brivovia.gamemanager.game.mygame.NetState;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.request.NetRequest;
import cn.brivovia.library.network.net.model.Body;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.library.network.datadroid.exception.ConnectionException;
import cn.brivovia.library.network.datadroid.exception.DataException;
import cn.brivovia.library.network.datadroid.network.NetworkConnection.ConnectionResult;
import cn.brivovia.library.stat.log.StatLogger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 取消关注游戏
 */
public final class UnFollowGameOperation extends BaseNetOperation {
    @Override
    public Bundle execute(Context context, Request request) throws ConnectionException, DataException {

        String url = RequestHelper.buildUrl(request.getRequestPath());

        NetRequest searchRequest = new NetRequest(context, url, request);
        searchRequest.setJsonBody(true);
        searchRequest.setEncrypted(true);


        // 生成 body
        JSONObject data = new JSONObject();
        Body body = RequestHelper.getBody(context);
        try {
            // 关注的游戏
            String gameIdsStr = request.getString("gameIds");
            // E.g. "12,34" gives [12,34]; ids must be plain integers with no spaces, since
            // Integer.valueOf(" 34") throws NumberFormatException, which the JSONException handler
            // below does not catch.
            String[] gameIdes = gameIdsStr.split(",");

            JSONArray gameIdsJA = new JSONArray();
            for (String gameId : gameIdes) {
                gameIdsJA.put(Integer.valueOf(gameId));
            }
            data.put("gameIds", gameIdsJA);
            body.setData(data);
        } catch (JSONException e) {
            StatLogger.error(e);
        }

        searchRequest.setBody(body.toString());
        ConnectionResult response = searchRequest.send();

        StatLogger.debug("%s UnFollowGameOperation get result %s", "follow", response.body);
        return handleResponse(request, response.body);
    }

    @Override
    protected Bundle parseResult(Result result) {
        Bundle bundle = new Bundle();

        try {
            // Code 5000014 is accepted alongside a normal success; anything else records a null
            // list and throws, and the catch below handles that.
            if (result.checkResultWithoutData() || 5000014 == result.getStateCode()) {
                // 成功
            } else {
                bundle.putParcelableArrayList("list", null);
                throw new DataException();
            }

            // Only 2000000 leads to list parsing, so an accepted 5000014 reply carries just the
            // state.
            if (result.getStateCode() == 2000000) {
                JSONObject jo = (JSONObject) result.getData();
                if (jo != null) {
                    JSONArray ja = jo.optJSONArray("list");
                    if (ja != null && ja.length() > 0) {
                        // 需要操作的result
                        ArrayList<FollowResult> followResults = new ArrayList<FollowResult>();
                        // 遍历解析后台的返回的数据
                        for (int i = 0; i < ja.length(); i++) {
                            FollowResult followResult = FollowResult.parse(ja.getJSONObject(i));
                            followResults.add(followResult);
                        }
                        bundle.putParcelableArrayList("list", followResults);
                    }
                }
            }
        } catch (Exception ex) {
            // Sets list to null whether the failure came from the rejected code or from a parse
            // error.
            bundle.putParcelableArrayList("list", null);
            StatLogger.warn(ex);
        }

        // State is attached on every path through this method, success or failure, so callers can
        // read code and msg from the Bundle.
        NetState netState = new NetState();
        netState.code = result.getStateCode();
        netState.msg = result.getStateMsg();
        bundle.putParcelable("state", netState);
        return bundle;
    }
}
