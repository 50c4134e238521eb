/*
 * Login callback that invokes the reload listener once per successful result; failed results and
 * the returned JSON are ignored.
 */
package cn.brivovia.gamemanager.home.usercenter.fragment;

import cn.brivovia.account.common.LoginCallback;
import cn.brivovia.account.login2.LoginParams;

import org.json.JSONObject;

final class AccountStateCheckCallback extends LoginCallback {
    final UserCenterFragment fragment;
    final UserCenterFragment.LoginCallback reloadListener;

    AccountStateCheckCallback(UserCenterFragment fragment, LoginParams params, UserCenterFragment.LoginCallback reloadListener) {
        super(params);
        this.fragment = fragment;
        this.reloadListener = reloadListener;
    }

    @Override
    public final void onLoginResult(boolean success, JSONObject result) {
        // Only success triggers the reload, so a failed check leaves the fragment's current
        // content in place.
        if (success) {
            this.reloadListener.execute();
        }
    }
}
