/*
 * Base for combined user-center requests. On a successful reply it parses UserCenterInfo, and when
 * the followed-games info differs from the one stored on the account, it rebuilds the local follow
 * records and alarms. It then saves the parsed info on the account and leaves the bundle to the
 * subclass through buildBundle.
 */
package cn.brivovia.library.network.net.operation;

import android.os.Bundle;

import cn.brivovia.account.AccountUtils;
import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.game.follow.model.InterestedGame;
import cn.brivovia.gamemanager.game.mygame.InterestedGameManager;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.UserCenterInfo;
import cn.brivovia.gamemanager.notify.NotificationsPushUtil;
import cn.brivovia.gamemanager.startup.init.task.AccountInitTask;
import cn.brivovia.gamemanager.startup.init.task.PrefManager;
import cn.brivovia.library.network.datadroid.exception.DataException;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.stat.wa.WaEventBody;
import cn.brivovia.library.stat.wa.WaStats;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 获取用户中心信息的操作
 */
public abstract class UserCenterOperation extends CombineOperation {

    @Override
    protected final Bundle parseCombineResult(Result result) throws DataException {
        // A null or failed result skips all syncing but still reaches buildBundle, which decides
        // whether to throw.
        if (null != result && result.checkResult()) {

            JSONObject data = (JSONObject) result.getData();

            if (data != null) {
                UserCenterInfo parseInfo = UserCenterInfo.parse(data);

                // With no followed-games info in the reply, the local follow records stay as they
                // are; the account info is still replaced below.
                if (null != parseInfo.userInterestGameInfo) {
                    // 获取本地存储的用户关注的游戏信息
                    AccountUtils account = AccountInitTask.getInstance().getAccount();

                    int ucid = AccountUtils.getUcid();
                    UserCenterInfo currentUserCenterInfo = account.getUserCenterInfo();
                    // Compared with equals against the account's stored info; a missing stored
                    // info or missing follow info always counts as different.
                    if (currentUserCenterInfo == null || currentUserCenterInfo.userInterestGameInfo == null || !currentUserCenterInfo.userInterestGameInfo.equals(parseInfo.userInterestGameInfo)) { // 关注的游戏信息不同
                        InterestedGameManager gameInterestManager = InterestedGameManager.getInstance();

                        // 取消当前关注游戏的通知
                        for (InterestedGame game : gameInterestManager.getGameStore().getAllInterestedGames()) {
                            // Alarms are cancelled while the store still lists the old games,
                            // which is why this loop runs before deleteAll.
                            NotificationsPushUtil.cancelAlarmsForGame(BrivoViaClientApplication.getInstance(), game.gameId, 1);
                        }

                        // 取消当前用户id 关注的游戏记录标记
                        gameInterestManager.cancelFollowGames(String.valueOf(ucid));

                        // 删除所有游戏的关注记录
                        gameInterestManager.getGameStore().deleteAll();

                        // 如果返回了关注的游戏且用户id有效，则添加
                        ArrayList<InterestedGame> userInterestGames = parseInfo.userInterestGameInfo.gameList;
                        if (userInterestGames != null && userInterestGames.size() > 0) {
                            // Games are added only for a non-zero ucid; with ucid 0 the store
                            // stays empty after deleteAll.
                            if (ucid != 0) {
                                gameInterestManager.addInterestedGames(userInterestGames, true);
                            }
                        }

                        // The key is prefixed with the ucid, e.g. ucid 12345 gives
                        // "12345last_sync_follow_time"; it is written even when ucid is 0.
                        PrefManager.getInstance().getPrefs().putLong(ucid + "last_sync_follow_time", System.currentTimeMillis());

                        // A zero ucid during a follow sync is reported as a stat event; reporting
                        // errors are only logged.
                        if (ucid == 0) {
                            try {
                                WaEventBody eventBody = WaEventBody.forAction("action_follow_ucid_zero");
                                eventBody.putSanitized("action", "updateUserFollowInfo");
                                eventBody.putSanitized("ucid", String.valueOf(ucid));
                                WaStats.statEvent("ctBase", eventBody);
                            } catch (Exception e) {
                                StatLogger.error(e);
                            }
                        }
                    }
                }

                // Stored after the comparison above, so the next reply is compared against this
                // one.
                AccountInitTask.getInstance().getAccount().setUserCenterInfo(parseInfo);
            }
        }

        return buildBundle(result);
    }

    protected abstract Bundle buildBundle(Result result) throws DataException;
}
