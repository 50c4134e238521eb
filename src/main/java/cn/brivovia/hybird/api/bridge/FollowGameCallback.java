/*
 * Reports the outcome of a server follow request to the page through
 * BrivoViaClientJSBridge.callbackFollowResult. It uses the game id, package name and stat info
 * captured here and the web view of the FollowGameTask that started it.
 */
package cn.brivovia.hybird.api.bridge;

import cn.brivovia.gamemanager.game.follow.model.InterestedGame;
import cn.brivovia.gamemanager.game.netgame.NetGameCallback;

final class FollowGameCallback implements NetGameCallback {
    final FollowGameTask task;
    final Object pageInfo;
    final InterestedGame game;
    final String callbackId;

    FollowGameCallback(FollowGameTask task, Object pageInfo, InterestedGame game, String callbackId) {
        this.task = task;
        this.pageInfo = pageInfo;
        this.game = game;
        this.callbackId = callbackId;
    }

    @Override
    public final void onSuccess(int resultCode) {
        // The fifth argument is true on success and false on failure; UnfollowGameCallback passes
        // the opposite pairing.
        BrivoViaClientJSBridge.callbackFollowResult(true, this.pageInfo, this.game.gameId, this.game.packageName, true, this.task.webView, this.callbackId, resultCode);
    }

    @Override
    public final void onFailure(int resultCode) {
        BrivoViaClientJSBridge.callbackFollowResult(false, this.pageInfo, this.game.gameId, this.game.packageName, false, this.task.webView, this.callbackId, resultCode);
    }
}
