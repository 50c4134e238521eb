package cn.brivovia.gamemanager.game.gamedetail;

import cn.brivovia.gamemanager.game.base.pojo.Game;
import cn.brivovia.library.uilib.generic.MessageBoxDialog;

/**
 * Confirm starts the unsubscribe flow. Cancel does nothing, and the prompt checkbox
 * state is ignored in both cases.
 */
final class SubscribeConfirmListener implements MessageBoxDialog.ConfirmListener {
    final Game game;
    final SubscribeController controller;

    SubscribeConfirmListener(SubscribeController subscribeController, Game game) {
        this.controller = subscribeController;
        this.game = game;
    }

    @Override
    public final void onCancel(boolean promptCheck) {
    }

    @Override
    public final void onConfirm(boolean promptCheck) {
        this.controller.unsubscribeGame(this.game);
    }
}
