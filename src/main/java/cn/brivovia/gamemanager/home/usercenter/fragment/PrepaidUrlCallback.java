/*
 * Handles the login that UPointReChargePage starts when its URL request reports a failed session.
 * On a successful login whose JSON has code 1, it sends the URL request again with the page's
 * current type.
 */
package cn.brivovia.gamemanager.home.usercenter.fragment;

import cn.brivovia.account.common.LoginCallback;
import cn.brivovia.account.login2.LoginParams;

import org.json.JSONObject;

final class PrepaidUrlCallback extends LoginCallback {

    final UPointReChargePage page;

    PrepaidUrlCallback(UPointReChargePage page, LoginParams params) {
        super(params);
        this.page = page;
    }

    @Override
    public final void onLoginResult(boolean isLogin, JSONObject responseJo) {
        // Drops the result once the page has no activity, so the page is not asked to send a
        // request after it is detached.
        if (page.getActivity() == null) {
            return;
        }
        if (isLogin && responseJo != null) {
            // A missing "code" defaults to 0, so only an explicit 1 triggers the retry; a null
            // response is ignored.
            int code = responseJo.optInt("code", 0);
            if (code == 1) {
                page.broadcastGuildSpoke(page.upointParams);
            }
        }
    }
}
