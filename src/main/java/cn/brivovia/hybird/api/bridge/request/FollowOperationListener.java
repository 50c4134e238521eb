package cn.brivovia.hybird.api.bridge.request;

import android.os.Bundle;

import cn.brivovia.account.AccountUtils;
import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.game.follow.model.InterestedGame;
import cn.brivovia.gamemanager.game.mygame.InterestedGameManager;
import cn.brivovia.gamemanager.notify.NotificationsPushUtil;
import cn.brivovia.gamemanager.startup.init.task.PrefManager;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.stat.log.StatLogger;

import java.util.ArrayList;

/**
 * Applies the incremental follow list (request 7003, GetIncreaseFollowGameOperation): the games
 * followed since the last sync ("follow_list") are stored for the account, those unfollowed
 * ("unFollow_list") are removed and their alarms cancelled, and the sync time is stored. An
 * answer for an account other than the one that asked is dropped. Every end reports the sync as
 * complete.
 */
final class FollowOperationListener implements RequestManager.RequestFinishListener {
    /** The account that asked; 0 when nobody is logged in (no request is then sent). */
    final int ucid;

    FollowOperationListener() {
        this.ucid = AccountUtils.getUcid();
    }

    @Override
    public void onRequestFinished(Request request, Bundle bundle) {
        try {
            if (bundle == null || AccountUtils.getUcid() != ucid) {
                return;
            }
            bundle.setClassLoader(InterestedGame.class.getClassLoader());
            ArrayList<InterestedGame> followed = bundle.getParcelableArrayList("follow_list");
            ArrayList<InterestedGame> unfollowed = bundle.getParcelableArrayList("unFollow_list");
            InterestedGameManager manager = InterestedGameManager.getInstance();
            // Both lists first leave the store, so a game followed again is not stored twice.
            ArrayList<String> ids = new ArrayList<String>();
            if (followed != null) {
                for (InterestedGame game : followed) {
                    ids.add(String.valueOf(game.gameId));
                }
            }
            if (unfollowed != null) {
                for (InterestedGame game : unfollowed) {
                    ids.add(String.valueOf(game.gameId));
                    NotificationsPushUtil.cancelAlarmsForGame(BrivoViaClientApplication.getInstance(), game.gameId, 6);
                }
            }
            if (!ids.isEmpty()) {
                manager.getGameStore().deleteByUcIdAndGameIds(String.valueOf(ucid), ids.toArray(new String[0]));
            }
            if (followed != null && !followed.isEmpty()) {
                manager.addInterestedGames(followed, true);
            }
            if (unfollowed != null && !unfollowed.isEmpty()) {
                InterestedGameManager.broadcastFollowState(unfollowed);
            }
            PrefManager.getInstance().getPrefs().putLong(ucid + "last_sync_follow_time", System.currentTimeMillis());
        } catch (Exception e) {
            StatLogger.error(e);
        } finally {
            FollowSync.notifySyncComplete();
        }
    }

    @Override
    public void onRequestError(Request request, Bundle bundle, int errorCode, int errorType, String message) {
        StatLogger.log("%s# increase sync failed: %s %s", "Follow", errorCode, message);
        FollowSync.notifySyncComplete();
    }
}
