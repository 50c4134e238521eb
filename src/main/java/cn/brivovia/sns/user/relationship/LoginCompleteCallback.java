/*
 * Resumes a blacklist-add flow after login. A successful login calls
 * controller.showBlacklistAddDialog with the saved bundle and listener. On failure nothing happens
 * and the listener is not called. msg and data are unused.
 */
package cn.brivovia.sns.user.relationship;

import android.os.Bundle;

import cn.brivovia.account.common.AuthCallback;
import cn.brivovia.account.login2.LoginParams;
import cn.brivovia.genericframework.basic.IResultListener;

import org.json.JSONObject;

/**
 * 登录回调
 *
 */
final class LoginCompleteCallback extends AuthCallback {
    final RelationshipController controller;
    final Bundle bundle;
    final IResultListener listener;

    LoginCompleteCallback(RelationshipController controller, LoginParams loginParams, Bundle bundle, IResultListener listener) {
        super(loginParams);
        this.controller = controller;
        this.bundle = bundle;
        this.listener = listener;
    }

    @Override
    public final void onResult(boolean success, String msg, JSONObject data) {
        if (success) {
            this.controller.showBlacklistAddDialog(this.bundle, this.listener);
        }
    }
}
