/*
 * Receives the outcome of a login started by LoginStateHandler and shows a login-failed toast when
 * it did not succeed; on success nothing happens here.
 */
package cn.brivovia.library.network.net.errorhandler;

import cn.brivovia.account.common.AuthCallback;
import cn.brivovia.account.login2.LoginParams;
import cn.brivovia.library.util.ToastUtil;

import jiuyou.lt.R;

import org.json.JSONObject;

final class LoginResultCallback extends AuthCallback {
    final LoginStateHandler owner;

    LoginResultCallback(LoginStateHandler owner, LoginParams loginParams) {
        super(loginParams);
        this.owner = owner;
    }

    @Override
    public final void onResult(boolean isSuccess, String errMsg, JSONObject accountInfo) {
        // Only the success flag is used; the error message and account info are ignored.
        if (!isSuccess) {
            ToastUtil.showToast(R.string.account_login_failed);
        }
    }
}
