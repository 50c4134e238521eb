/*
 * Reports a server unfollow result to the page through callbackFollowResult. It uses the game id,
 * package name, stat info and callback id captured when UnfollowGameTask made the request.
 */
package cn.brivovia.hybird.api.bridge;

import cn.brivovia.gamemanager.game.netgame.NetGameCallback;

final class UnfollowGameCallback implements NetGameCallback {
    final UnfollowGameTask task;
    final Object pageInfo;
    final int gameId;
    final String packageName;
    final String callbackId;

    UnfollowGameCallback(UnfollowGameTask task, Object pageInfo, int gameId, String packageName, String callbackId) {
        this.task = task;
        this.pageInfo = pageInfo;
        this.gameId = gameId;
        this.packageName = packageName;
        this.callbackId = callbackId;
    }

    @Override
    public final void onSuccess(int resultCode) {
        // Success pairs with false as the fifth argument and failure with true, the reverse of
        // FollowGameCallback.
        BrivoViaClientJSBridge.callbackFollowResult(true, this.pageInfo, this.gameId, this.packageName, false, this.task.webView, this.callbackId, resultCode);
    }

    @Override
    public final void onFailure(int resultCode) {
        BrivoViaClientJSBridge.callbackFollowResult(false, this.pageInfo, this.gameId, this.packageName, true, this.task.webView, this.callbackId, resultCode);
    }
}
