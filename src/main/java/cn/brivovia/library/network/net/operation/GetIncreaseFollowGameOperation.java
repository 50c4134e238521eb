/*
 * Performs an incremental sync of followed games, in which the server returns changes since the
 * last sync time stored per account. execute saves the current ucid in a field and sends it with
 * the stored "lastTime". parseResult then compares that ucid with the one current when the
 * response arrives, which guards against an account switch mid-request. Entries are split by
 * isFollow into "follow_list" and "unFollow_list". Because the ucid lives in an instance field,
 * execute must run before parseResult on the same instance.
 */
package cn.brivovia.library.network.net.operation;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.account.AccountUtils;
import cn.brivovia.gamemanager.game.follow.model.InterestedGame;
import cn.brivovia.gamemanager.startup.init.task.AccountInitTask;
import cn.brivovia.gamemanager.startup.init.task.PrefManager;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.model.Body;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.library.network.net.request.NetRequest;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.stat.wa.WaEventBody;
import cn.brivovia.library.stat.wa.WaStats;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取用户关注列表(增量) 新服状态 和 最新开服时间
 */
public final class GetIncreaseFollowGameOperation extends BaseNetOperation {
    /**
     * Written by execute and read by parseResult. It stays 0 if execute has not run, which
     * parseResult treats as a mismatch.
     */
    int currentUcId = 0;
    @Override
    public Bundle execute(Context context, Request request) throws cn.brivovia.library.network.datadroid.exception.ConnectionException,
            cn.brivovia.library.network.datadroid.exception.DataException {
        String url = RequestHelper.buildUrl(request.getRequestPath());
        NetRequest netRequest = new NetRequest(context, url, request);
        netRequest.setNeedLogin(true);
        netRequest.setPostMethod(true);

        JSONObject data = new JSONObject();
        Body body = RequestHelper.getBody(context);

        try {
            //关注同步逻辑中需要用户的ucid
            AccountInitTask.getInstance().getAccount();
            currentUcId = AccountUtils.getUcid();
            // With no logged-in ucid, a stat event tagged "request" is sent and execute throws
            // before any network call. Only JSONException is caught below, so this DataException
            // reaches the caller.
            if (currentUcId == 0) {
                final WaEventBody eventBody = WaEventBody.forAction("action_follow_ucid_zero");
                eventBody.putSanitized("action", "request");
                WaStats.statEvent("ctBase", eventBody);
                throw new cn.brivovia.library.network.datadroid.exception.DataException();
            }
            //lastTime 是用户上次同步到当前的时间戳
            long prefix = PrefManager.getInstance().getPrefs().getLong("" + currentUcId + "last_sync_follow_time", -1L);
            data.put("lastTime", prefix);
            body.setData(data);

        } catch (JSONException e1) {
            // A failed put leaves the body without data, and the request is still sent.
            StatLogger.logError(e1);
        }
        netRequest.setBody(body.toString());

        cn.brivovia.library.network.datadroid.network.NetworkConnection.NetResponse response = netRequest.execute();

        StatLogger.log("%s GetIncreaseFollowGameOperation get result %s", "follow", response.body);

        return handleResponse(request, response.body);
    }

    @Override
    protected Bundle parseResult(Result brivoviaResult) throws cn.brivovia.library.network.datadroid.exception.DataException {
        Bundle bundle = new Bundle();

        // This check runs outside the try, so a failed result is the only case thrown to the
        // caller.
        if (!brivoviaResult.checkResult()) {
            throw new cn.brivovia.library.network.datadroid.exception.DataException();
        }

        try {
            //校验同步关注的时信息，防止切换账号的紊乱
            AccountInitTask.getInstance().getAccount();
            int ucId = AccountUtils.getUcid();
            // The ucid saved at request time must match the current one, so results are never
            // attributed to a different account. The DataException thrown here is caught below, so
            // a mismatch yields a stat event tagged "response" and an empty Bundle.
            if (currentUcId == 0 || ucId != currentUcId) {
                final WaEventBody eventBody = WaEventBody.forAction("action_follow_ucid_zero");
                eventBody.putSanitized("action", "response");
                eventBody.putSanitized("ucid", String.valueOf(ucId));
                eventBody.putSanitized("requestUcId", String.valueOf(currentUcId));
                WaStats.statEvent("ctBase", eventBody);
                throw new cn.brivovia.library.network.datadroid.exception.DataException();
            }

            final JSONObject jsonData = (JSONObject) brivoviaResult.getData();
            if (null != jsonData) {
                final JSONArray array = jsonData.optJSONArray("list");
                // A missing or empty list also lands in the catch below and yields an empty
                // Bundle.
                if (null == array || array.length() <= 0) {
                    throw new cn.brivovia.library.network.datadroid.exception.DataException();
                }

                ArrayList<InterestedGame> followGameList = new ArrayList<>();
                ArrayList<InterestedGame> unFollowGameList = new ArrayList<>();
                for (int index = 0, size = array.length(); index < size; index++) {
                    JSONObject json = array.getJSONObject(index);
                    InterestedGame game = InterestedGame.parse(json);
                    // Each entry is stamped with the ucid checked above, which equals currentUcId
                    // at this point.
                    game.ucId = ucId;
                    //已关注和取消关注分类保存
                    if (game.isFollow) {
                        followGameList.add(game);
                    } else {
                        unFollowGameList.add(game);
                    }
                }

                // Both keys are always written together here, even when one side has no entries.
                // For example, 3 follows and 0 unfollows give lists of size 3 and 0.
                bundle.putParcelableArrayList("follow_list", followGameList);
                bundle.putParcelableArrayList("unFollow_list", unFollowGameList);
            }
        } catch (Exception e) {
            // Any parse or cast error is logged and the Bundle is returned with no keys.
            StatLogger.logWarning(e);
        }
        return bundle;
    }
}
