/*
 * Login callback that runs the supplied reload action when the account flow reports success; on
 * failure nothing happens, and the result JSON is never read.
 */
package cn.brivovia.gamemanager.home.usercenter.fragment;

import cn.brivovia.account.common.LoginCallback;
import cn.brivovia.account.login2.LoginParams;

import org.json.JSONObject;

final class AccountStateCallback extends LoginCallback {
    final UserCenterFragment fragment;
    final UserCenterFragment.LoginCallback reloadListener;

    AccountStateCallback(UserCenterFragment fragment, LoginParams params, UserCenterFragment.LoginCallback loginCallback) {
        super(params);
        this.fragment = fragment;
        this.reloadListener = loginCallback;
    }

    @Override
    public final void onLoginResult(boolean success, JSONObject result) {
        // Gating on success keeps a cancelled or failed login from reloading the page.
        if (success) {
            this.reloadListener.execute();
        }
    }
}
