/*
 * Resumes a share after the login that shareToPlatform starts. A successful login opens the share
 * screen for the held parameter, and a failed login drops the share.
 */
package cn.brivovia.share.core;

import cn.brivovia.account.common.LoginCallback;
import cn.brivovia.account.login2.LoginParams;

import org.json.JSONObject;

final class LoginShareCallback extends LoginCallback {

    final ShareParameter parameter;

    LoginShareCallback(LoginParams params, ShareParameter parameter) {
        super(params);
        this.parameter = parameter;
    }

    @Override
    public final void onLoginResult(boolean success, JSONObject data) {
        if (success) {
            ShareHelper.startShareActivity(parameter);
        }
    }

}
