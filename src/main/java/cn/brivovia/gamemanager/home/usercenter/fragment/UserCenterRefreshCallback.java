/*
 * Login callback for the user center: after a successful login it runs signInSilently and then
 * refreshes the fragment, in that order. A failed login is ignored.
 */
package cn.brivovia.gamemanager.home.usercenter.fragment;

import cn.brivovia.account.common.LoginCallback;
import cn.brivovia.account.login2.LoginParams;

import org.json.JSONObject;

final class UserCenterRefreshCallback extends LoginCallback {

    final UserCenterFragment fragment;

    UserCenterRefreshCallback(UserCenterFragment fragment, LoginParams params) {
        super(params);
        this.fragment = fragment;
    }

    @Override
    public final void onLoginResult(boolean isLogin, JSONObject responseJo) {
        if (isLogin) {
            UserCenterFragment.signInSilently(fragment);
            fragment.refresh();
        }
    }
}
