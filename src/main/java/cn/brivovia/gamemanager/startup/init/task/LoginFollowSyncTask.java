/*
 * Post-login work, queued by AccountInitTask when a status notification reports LOGINED. It fills
 * AccountContext.userId if that is still 0. When AccountContext.accountChanged is set, it removes
 * the per-user last follow sync time and drops the cached user center info. It then marks a follow
 * sync as running in KVCacheManager, requests followed-game and gift data, fetches user info if
 * none is cached, and starts chat with the login type read from the notification JSON.
 * SplashUpdateTask clears the isSyncingFollow flag when the sync-complete notification arrives.
 */
package cn.brivovia.gamemanager.startup.init.task;

import cn.brivovia.account.AccountUtils;
import cn.brivovia.account.context.AccountContext;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.UserCenterInfo;
import cn.brivovia.hybird.api.bridge.request.BridgeRequests;
import cn.brivovia.im.biz.controller.ChatController;
import cn.brivovia.library.storage.cache.KVCacheManager;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.task.PriorityTask;
import cn.brivovia.library.task.TaskPriorityLevel;

final class LoginFollowSyncTask extends PriorityTask {

    final AccountInitTask accountTask;
    final String jsonValue;

    LoginFollowSyncTask(AccountInitTask accountTask, int priority, TaskPriorityLevel taskPriority, String jsonValue) {
        super(priority, taskPriority);
        this.accountTask = accountTask;
        this.jsonValue = jsonValue;
    }

    @Override
    public final void run() {
        StatLogger.log("Account#onReceiveMessage ACCOUNT_STATUS_CHANGE LOGINED");
        // The id is filled only when it is still 0 and the account has a nonzero ucid; an id that
        // is already set is left alone.
        if (AccountContext.userId == 0 && accountTask.getAccount().getUcid() != 0) {
            accountTask.getAccount();
            AccountContext.userId = AccountUtils.getUcid();
        }

        if (AccountContext.accountChanged) {
            StatLogger.log("Account# change user");
            // The key is the ucid followed by a fixed suffix; for example, ucid 12345 gives
            // "12345last_sync_follow_time".
            String lastSyncFollowTimeKey = accountTask.getAccount().getUcid() + "last_sync_follow_time";
            StatLogger.log("Follow# lastSyncFollowTimeKey : " + lastSyncFollowTimeKey);
            PrefManager.getInstance().getPrefs().remove(lastSyncFollowTimeKey);
            StatLogger.log("Follow# remove last sync time ");
            // The value read after the removal is only logged.
            long lastSyncTime = PrefManager.getInstance().getPrefs().getLong(lastSyncFollowTimeKey, -1L);
            StatLogger.log("Follow# get last sync time : " + lastSyncTime);

            // Clearing the info here makes the later null check fetch user info for the new user.
            accountTask.getAccount().setUserCenterInfo((UserCenterInfo) null);
        }

        StatLogger.log("Follow#login success, start follow data...");
        // 登录之后，去同步关注数据
        KVCacheManager.getInstance().putKVBoolean("isSyncingFollow", true);
        // 同步产品和游戏的关注数据
        BridgeRequests.reportFollowedGames(false, false, false);
        // 开启后台上报关注礼包数据
        BridgeRequests.syncGiftBook(null, null);

        if (accountTask.getAccount().getUserCenterInfo() == null) {
            BridgeRequests.fetchUserInfo();
        }

        ChatController.startChat(AccountInitTask.isLoginTypeOne(jsonValue), true);
    }
}
