/*
 * Login callback that runs the waiting action after a successful login and shows a failure toast
 * otherwise.
 */
package cn.brivovia.sns.feed.actions;

import cn.brivovia.account.common.LoginCallback;
import cn.brivovia.account.login2.LoginParams;
import cn.brivovia.library.util.ToastUtil;

import jiuyou.lt.R;

import org.json.JSONObject;

final class LoginResultCallback extends LoginCallback {
    final Runnable callback;

    LoginResultCallback(final LoginParams loginParams, final Runnable callback) {
        super(loginParams);
        this.callback = callback;
    }

    @Override
    public final void onLoginResult(final boolean success, final JSONObject data) {
        if (success) {
            if (this.callback != null) {
                this.callback.run();
            }
        } else if (data == null || data.optInt("code") != 0) {
            ToastUtil.showToast(R.string.account_login_failed);
        }
    }
}
