/*
 * Handles the result of an unsubscribe request: success shows a toast, and failure either retries
 * or shows a failure toast.
 */
package cn.brivovia.gamemanager.game.gamedetail;

import cn.brivovia.account.context.AccountContext;
import cn.brivovia.gamemanager.game.base.pojo.Game;
import cn.brivovia.gamemanager.game.netgame.NetGameCallback;
import cn.brivovia.library.util.ToastUtil;

import jiuyou.lt.R;

final class SubscribeResultListener implements NetGameCallback {
    final Game game;
    final SubscribeController controller;

    SubscribeResultListener(SubscribeController subscribeController, Game game) {
        this.controller = subscribeController;
        this.game = game;
    }

    @Override
    public final void onSuccess(int statusCode) {
        ToastUtil.showToast(R.string.unsubscribe_success);
    }

    @Override
    public final void onFailure(int errorCode) {
        // For error code 5000014 the session is flagged invalid and unsubscribeGame runs again for
        // the same game, with no failure toast.
        if (5000014 == errorCode) {
            AccountContext.sessionInvalid = true;
            this.controller.unsubscribeGame(this.game);
            return;
        }
        ToastUtil.showToast(R.string.unsubscribe_failed);
    }
}
