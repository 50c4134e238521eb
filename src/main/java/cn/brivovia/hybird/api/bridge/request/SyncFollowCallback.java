/*
 * Listens for follow request 7000 and, on success, starts a follow-list resync. BridgeRequests
 * also calls resyncFollowed directly when nothing is followed. The three constructor flags are
 * kept for that resync: isForegroundi picks the path, and the other two are passed on to
 * FollowSync or to BridgeRequests.syncFollowedGames.
 */
package cn.brivovia.hybird.api.bridge.request;

import android.os.Bundle;

import cn.brivovia.gamemanager.game.follow.model.InterestedGame;
import cn.brivovia.gamemanager.game.mygame.InterestedGameManager;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.stat.log.StatLogger;

import java.util.List;

public final class SyncFollowCallback implements RequestManager.RequestListener {

    private boolean forceUpdate = false;

    private boolean syncPrimary = true;

    private boolean isForegroundi = false;

    public SyncFollowCallback(boolean forceUpdate, boolean syncPrimary, boolean isForegroundi) {
        super();

        this.forceUpdate = forceUpdate;
        this.syncPrimary = syncPrimary;
        this.isForegroundi = isForegroundi;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle resultData) {
        switch (request.getRequestType()) {
            case 7000:
                StatLogger.debug("%s SyncFollowRequest REQUEST_FOLLOW_GAME onRequestFinished result : %s", "Follow", resultData.toString());

                resyncFollowed();
                break;

            default:
                break;
        }
    }

    @Override
    public final void onRequestError(Request request, Bundle resultData, int errorCode, int errorType, String errorMsg) {
        switch (request.getRequestType()) {
            case 7000:
                StatLogger.debug("%s SyncFollowRequest REQUEST_FOLLOW_GAME error, statusCode: %s, errorType: %s", "Follow", errorCode, errorType);
                // Errors are only logged, so no resync happens after a failed follow request.
                break;

            default:
                break;
        }
    }

    static String getFollowedGameIds() {
        // Only games stored under ucid "0" are collected. Each id is followed by a comma, so the
        // result is "" for none and otherwise ends in a comma.
        List<InterestedGame> interestedGameList = InterestedGameManager.getInstance().getInterestedGamesByUcId("0");
        StringBuilder gameIds = new StringBuilder();
        for (InterestedGame interestedGame : interestedGameList) {
            gameIds.append(interestedGame.gameId).append(",");
        }
        return gameIds.toString();
    }


    final void resyncFollowed() {
        // Foreground mode needs the app to be in the foreground right now and has no first-sync
        // exception. The other mode goes through syncFollowedGames, which also runs when no sync
        // time is stored yet.
        if (isForegroundi) { // 前台模式的处理
            FollowSync foregroundSync = new FollowSync(forceUpdate, syncPrimary);
            if (cn.brivovia.account.login2.AccountUtils.isAppInForeground()) {
                foregroundSync.checkFollowList();
            } else {
                StatLogger.debug("%s# foreground not alive", "Follow");
            }
        } else {
            BridgeRequests.syncFollowedGames(forceUpdate, syncPrimary);
        }
    }

}
