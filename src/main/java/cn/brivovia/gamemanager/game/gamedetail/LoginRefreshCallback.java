/*
 * Refreshes the detail page's download button after a login, but only when the login succeeds and
 * the page is resumed; a failed login or a paused page changes nothing.
 */
package cn.brivovia.gamemanager.game.gamedetail;

import cn.brivovia.account.common.LoginCallback;
import cn.brivovia.account.login2.LoginParams;

import org.json.JSONObject;

final class LoginRefreshCallback extends LoginCallback {
    final GameDetailNativePage page;

    LoginRefreshCallback(GameDetailNativePage page, LoginParams loginParams) {
        super(loginParams);
        this.page = page;
    }

    @Override
    public final void onLoginResult(boolean success, JSONObject data) {
        if (this.page.isResumed() && success) {
            this.page.refreshDownloadButton();
        }
    }
}
