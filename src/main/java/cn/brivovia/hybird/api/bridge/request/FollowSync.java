/*
 * Keeps the local list of followed games in step with the server. checkFollowList reads the last
 * sync time stored for the account and then takes one of three paths. It may skip the sync, ask
 * for the operations since the last time (request 7003, handled by FollowOperationListener), or
 * ask for the full list (request 7002, handled here). A full-list reply replaces the stored games,
 * cancels their alarms and records the new sync time. The skip paths and both outcomes of the
 * full-list request call notifySyncComplete, which clears the isSyncingFollow flag and broadcasts
 * completion, directly in the main process or over IPC elsewhere.
 */
package cn.brivovia.hybird.api.bridge.request;

import android.os.Bundle;

import cn.brivovia.account.AccountUtils;
import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.framework.ipc.ProcessIdentity;
import cn.brivovia.framework.ipc.notification.IPCNotificationTransfer;
import cn.brivovia.gamemanager.game.follow.model.InterestedGame;
import cn.brivovia.gamemanager.game.mygame.InterestedGameManager;
import cn.brivovia.gamemanager.notify.NotificationsPushUtil;
import cn.brivovia.gamemanager.startup.init.task.AccountInitTask;
import cn.brivovia.gamemanager.startup.init.task.PrefManager;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.network.net.request.NetworkDispatcher;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.stat.wa.WaEventBody;
import cn.brivovia.library.stat.wa.WaStats;
import cn.brivovia.library.storage.cache.KVCacheManager;

import java.util.ArrayList;

public final class FollowSync implements RequestManager.RequestFinishListener {
    private final int recentInterval;
    private final int weekInterval;
    /**
     * Pref key for the last sync time. It is prefixed with the ucid read at construction, so each
     * account keeps its own value; for example, ucid 42 gives "42last_sync_follow_time".
     */
    String lastSyncKey = "";
    /**
     * When true, only whether a time is stored decides the path: none stored means a full sync,
     * otherwise an incremental one, with no age checks.
     */
    private boolean fullSync = false;
    /**
     * When true, a sync requested within ten minutes of the last one is skipped, but only when
     * fullSync is false.
     */
    private boolean skipRecent = true;

    public FollowSync(boolean fullSync, boolean skipRecent) {
        this.weekInterval = 604800000;
        this.recentInterval = 600000;
        this.fullSync = fullSync;
        this.skipRecent = skipRecent;
        AccountInitTask.getInstance().getAccount();
        this.lastSyncKey = AccountUtils.getUcid() + "last_sync_follow_time";
    }

    /**
     * The flag is cleared before the broadcast, so a receiver reading isSyncingFollow sees false.
     */
    static void notifySyncComplete() {
        KVCacheManager.getInstance().putKVBoolean("isSyncingFollow", false);
        if (ProcessIdentity.getInstance().isMainProcess()) {
            Framework.getInstance().getNavigator().sendNotification(Notification2.create("base_biz_sync_follow_complete"));
        } else {
            IPCNotificationTransfer.sendNotification("base_biz_sync_follow_complete");
        }
    }

    public final void checkFollowList() {
        boolean syncAll;
        StatLogger.log("%s# foreground alive, start check follow request.", "Follow");
        // -1 means no sync time has been stored for this account.
        long lastSyncTime = PrefManager.getInstance().getPrefs().getLong(this.lastSyncKey, -1L);
        long currentTimeMillis = System.currentTimeMillis();
        if (this.fullSync) {
            if (lastSyncTime == -1) {
                syncAll = true;
            } else {
                syncAll = false;
            }
        } else if (lastSyncTime != -1 && currentTimeMillis - lastSyncTime <= 604800000) {
            // With skipRecent, a sync within 10 minutes (600000 ms) is skipped: 5 minutes ago
            // skips, 20 minutes ago goes incremental.
            if (this.skipRecent && currentTimeMillis - lastSyncTime <= 600000) {
                StatLogger.log("%s# not need to sync follow data", "Follow");
                notifySyncComplete();
                return;
            }
            StatLogger.log("%s# start sync increase", "Follow");
            syncAll = false;
        } else {
            StatLogger.log("%s# start sync all", "Follow");
            syncAll = true;
        }
        // An incremental sync needs a logged-in account; ucid 0 ends the check and still reports
        // completion.
        if (!syncAll) {
            AccountInitTask.getInstance().getAccount();
            if (AccountUtils.getUcid() == 0) {
                StatLogger.log("%s# not login, not need to do synchronize increase update.", "Follow");
                notifySyncComplete();
                return;
            }
        }
        if (!syncAll) {
            FollowOperationListener listener = new FollowOperationListener();
            // If the listener's ucid is 0, no request is sent and this path does not call
            // notifySyncComplete.
            if (listener.ucid != 0) {
                // This read uses the key last_sync_follow_time without the ucid prefix, which is
                // not the lastSyncKey read above.
                long lastTime = PrefManager.getInstance().getPrefs().getLong("last_sync_follow_time", -1L);
                NetworkDispatcher dispatcher = NetworkDispatcher.getInstance();
                Request request = new Request(7003);
                request.setRequestPath("/api/user.follow.getFollowOperationList");
                request.put("lastTime", lastTime);
                dispatcher.execute(request, listener);
            }
        } else {
            Request request = new Request(7002);
            request.setRequestPath("/api/user.follow.getFollowGameList");
            // The full list comes back to this object's onRequestFinished, case 7002.
            NetworkDispatcher.getInstance().execute(request, this);
        }
    }

    @Override // cn.brivovia.library.network.datadroid.requestmanager.RequestManager.RequestFinishListener
    public void onRequestError(Request request, Bundle bundle, int errorCode, int errorType, String message) {
        // Only a failed full-list request reports completion here; errors of other types are
        // ignored.
        switch (request.getRequestType()) {
            case 7002:
                notifySyncComplete();
                return;
            default:
                return;
        }
    }

    @Override // cn.brivovia.library.network.datadroid.requestmanager.RequestManager.RequestFinishListener
    public void onRequestFinished(Request request, Bundle bundle) {
        switch (request.getRequestType()) {
            case 7002:
                StatLogger.log("%s CheckFollowRequest REQUEST_GET_FOLLOW_GAME_LIST onRequestFinished result : %s", "Follow", String.valueOf(bundle));
                AccountInitTask.getInstance().getAccount();
                int ucid = AccountUtils.getUcid();
                if (bundle != null) {
                    InterestedGameManager interestedGameManager = InterestedGameManager.getInstance();
                    // The class loader is set before the list is read, so the InterestedGame
                    // parcelables can be unmarshalled.
                    bundle.setClassLoader(InterestedGame.class.getClassLoader());
                    ArrayList parcelableArrayList = bundle.getParcelableArrayList("list");
                    // Alarms are cancelled for the games stored before the list is replaced.
                    for (InterestedGame interestedGame : interestedGameManager.getGameStore().getAllInterestedGames()) {
                        NotificationsPushUtil.cancelAlarmsForGame(BrivoViaClientApplication.getInstance(), interestedGame.gameId, 1);
                    }
                    // Existing follows are cancelled and the store is emptied whatever the reply
                    // holds, so a null or empty list leaves no followed games.
                    interestedGameManager.cancelFollowGames(String.valueOf(ucid));
                    interestedGameManager.getGameStore().deleteAll();
                    // Games are added only for a logged-in account; with ucid 0 the store stays
                    // empty.
                    if (parcelableArrayList != null && parcelableArrayList.size() > 0 && ucid != 0) {
                        interestedGameManager.addInterestedGames(parcelableArrayList, true);
                    }
                    // The sync time is stored even for an empty list or ucid 0, so a later check
                    // inside the 10-minute or 7-day windows can skip or go incremental.
                    PrefManager.getInstance().getPrefs().putLong(this.lastSyncKey, System.currentTimeMillis());
                    // A reply handled while ucid is 0 is reported as a stats event; a failure to
                    // report is only logged.
                    if (ucid == 0) {
                        try {
                            WaEventBody eventBody = WaEventBody.forAction("action_follow_ucid_zero");
                            eventBody.putSanitized("action", "handleGetAllFollowList");
                            eventBody.putSanitized("ucid", String.valueOf(ucid));
                            WaStats.statEvent("ctBase", eventBody);
                        } catch (Exception e) {
                            StatLogger.error(e);
                        }
                    }
                }
                // Sent even for a null bundle, in which case nothing above was changed.
                notifySyncComplete();
                return;
            default:
                return;
        }
    }
}
