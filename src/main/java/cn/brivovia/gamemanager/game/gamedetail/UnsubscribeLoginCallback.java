package cn.brivovia.gamemanager.game.gamedetail;

import cn.brivovia.account.common.LoginCallback;
import cn.brivovia.account.login2.LoginParams;
import cn.brivovia.gamemanager.game.base.pojo.Game;

import org.json.JSONObject;

final class UnsubscribeLoginCallback extends LoginCallback {
    final Game game;
    final SubscribeController controller;

    UnsubscribeLoginCallback(SubscribeController subscribeController, LoginParams loginParams, Game game) {
        super(loginParams);
        this.controller = subscribeController;
        this.game = game;
    }

    @Override
    public final void onLoginResult(boolean success, JSONObject data) {
        // Only a successful login continues to unsubscribeGame; a failed login ends the flow with no
        // message.
        if (success) {
            this.controller.unsubscribeGame(this.game);
        }
    }
}
