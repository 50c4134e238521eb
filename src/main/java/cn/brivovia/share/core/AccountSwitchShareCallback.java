/*
 * Opens the share screen for the held parameter after an account switch. It does so only when the
 * switch succeeded and the result data is absent or carries code 1.
 */
package cn.brivovia.share.core;

import cn.brivovia.account.common.AuthCallback;
import cn.brivovia.account.login2.LoginParams;
import cn.brivovia.library.util.ToastUtil;

import org.json.JSONObject;

final class AccountSwitchShareCallback extends AuthCallback {

    final ShareParameter parameter;

    AccountSwitchShareCallback(LoginParams params, ShareParameter parameter) {
        super(params);
        this.parameter = parameter;
    }

    @Override
    public final void onResult(boolean success, String userId, JSONObject data) {
        if (!success) {
            return;
        }
        if (data == null || ToastUtil.getInt(data, "code", -1) == 1) {
            ShareHelper.startShareActivity(parameter);
        }
    }
}
