/*
 * Login callback that subscribes the game on the detail page after a successful login, but only
 * while that page is resumed.
 */
package cn.brivovia.gamemanager.game.gamedetail;

import cn.brivovia.account.common.AuthCallback;
import cn.brivovia.account.login2.LoginParams;
import cn.brivovia.library.util.ToastUtil;

import org.json.JSONObject;

final class GameDetailLoginCallback extends AuthCallback {
    final GameDetailNativePage page;
    
    GameDetailLoginCallback(GameDetailNativePage page, LoginParams loginParams) {
        super(loginParams);
        this.page = page;
    }
    
    @Override
    public final void onResult(boolean result, String msg, JSONObject jsonObject) {
        if (this.page.isResumed()) {
            // A null response counts as success; otherwise the code field must equal 1, and an
            // absent code reads as -1.
            if (result && (jsonObject == null || ToastUtil.optInt(jsonObject, "code", -1) == 1)) {
                this.page.subscribeGame();
            }
        }
    }
}
