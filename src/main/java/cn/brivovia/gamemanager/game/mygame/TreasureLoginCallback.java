/*
 * Holds a chosen treasure action until a login ends: onLoginResult runs it only when login
 * succeeded and the fragment is still added.
 */
package cn.brivovia.gamemanager.game.mygame;

import cn.brivovia.account.common.LoginCallback;
import cn.brivovia.account.login2.LoginParams;

import org.json.JSONObject;

/**
 * Runs the treasure action the user picked once the login it asked for succeeds.
 */
final class TreasureLoginCallback extends LoginCallback {
    final MyTreasureFragment fragment;
    final MyTreasureFragment.ActionCallback action;

    TreasureLoginCallback(MyTreasureFragment fragment, LoginParams params, MyTreasureFragment.ActionCallback action) {
        super(params);
        this.fragment = fragment;
        this.action = action;
    }

    @Override
    public void onLoginResult(boolean success, JSONObject data) {
        // The isAdded check keeps the action from running on a fragment that was detached while
        // login was open; a failed login drops the action.
        if (success && fragment.isAdded()) {
            action.run();
        }
    }
}
