/*
 * Login callback that resumes a pending subscription. After a successful login it hands the game
 * and original stat info to the controller's server follow step.
 */
package cn.brivovia.gamemanager.game.gamedetail;

import cn.brivovia.account.common.LoginCallback;
import cn.brivovia.account.login2.LoginParams;
import cn.brivovia.gamemanager.game.base.pojo.Game;
import cn.brivovia.library.stat.StatInfo;

import org.json.JSONObject;

final class SubscribeLoginCallback extends LoginCallback {
    final Game game;
    final StatInfo statInfo;
    final SubscribeController controller;

    SubscribeLoginCallback(SubscribeController controller, LoginParams loginParams, Game game, StatInfo statInfo) {
        super(loginParams);
        
        this.controller = controller;
        this.game = game;
        this.statInfo = statInfo;
    }

    @Override
    public final void onLoginResult(boolean result, JSONObject jsonObject) {
        // A false result does nothing, so the subscription is dropped.
        if (result) {
            controller.subscribeWithNotice(game, statInfo);
        }
    }
}
