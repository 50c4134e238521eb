/*
 * Fetches the signed-in account's followed-game list with a POST that needs login. execute builds
 * the URL from the request path and sends the shared body from RequestHelper unchanged. It passes
 * the raw response body to the inherited handleResponse. parseResult turns the "list" array into
 * InterestedGame objects, stamps each with the current ucid, and returns them under "list".
 */
package cn.brivovia.library.network.net.operation;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.account.AccountUtils;
import cn.brivovia.gamemanager.game.follow.model.InterestedGame;
import cn.brivovia.gamemanager.startup.init.task.AccountInitTask;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.model.Body;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.library.network.net.request.NetRequest;
import cn.brivovia.library.stat.log.StatLogger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取用户关注的游戏列表
 */
public final class GetFollowGameListOperation extends BaseNetOperation {
    @Override
    public Bundle execute(Context context, Request request) throws cn.brivovia.library.network.datadroid.exception.ConnectionException,
            cn.brivovia.library.network.datadroid.exception.DataException {
        String url = RequestHelper.buildUrl(request.getRequestPath());
        NetRequest netRequest = new NetRequest(context, url, request);
        netRequest.setNeedLogin(true);
        netRequest.setPostMethod(true);

        Body body = RequestHelper.getBody(context);

        netRequest.setBody(body.toString());

        cn.brivovia.library.network.datadroid.network.NetworkConnection.NetResponse response = netRequest.execute();

        // The raw response is logged with the "follow" tag before parsing, so a failed parse can
        // still be matched to its payload.
        StatLogger.log("%s GetFollowGameListOperation get result %s", "follow", response.body);

        return handleResponse(request, response.body);
    }

    /**
     * 解析结果
     */
    @Override
    protected Bundle parseResult(Result brivoviaResult) throws cn.brivovia.library.network.datadroid.exception.DataException {
        Bundle bundle = new Bundle();
        // A failed top-level check throws before the try, so this case alone reaches the caller as
        // a DataException.
        if (!brivoviaResult.checkResult()) {
            throw new cn.brivovia.library.network.datadroid.exception.DataException();
        }
        try {
            // The cast assumes the data node is a JSON object. A ClassCastException lands in the
            // catch below and yields an empty Bundle.
            JSONObject jsonData = (JSONObject) brivoviaResult.getData();
            if (jsonData != null) {
                JSONArray array = jsonData.optJSONArray("list");
                if (null != array && array.length() > 0) {
                    // Its return value is unused. It runs just before the ucid is read.
                    AccountInitTask.getInstance().getAccount();
                    // The ucid is read once and shared by every item. A list of 5 games gets 5
                    // entries with the same ucId.
                    int ucId = AccountUtils.getUcid();

                    ArrayList<InterestedGame> followGameList = new ArrayList<>();

                    for (int index = 0, size = array.length(); index < size; index++) {
                        JSONObject json = array.getJSONObject(index);
                        InterestedGame game = InterestedGame.parse(json);
                        game.ucId = ucId;
                        followGameList.add(game);
                    }
                    // The list is put only when the array has at least one entry, so "list" is
                    // never present but empty.
                    bundle.putParcelableArrayList("list", followGameList);
                } else {
                    // This sits inside the try, so the catch below swallows it. A missing or empty
                    // "list" gives the caller an empty Bundle, not an exception.
                    throw new cn.brivovia.library.network.datadroid.exception.DataException();
                }
            }
        } catch (Exception e) {
            StatLogger.logWarning(e);
        }
        // A null data node or any swallowed exception returns a Bundle with no keys.
        return bundle;
    }
}
