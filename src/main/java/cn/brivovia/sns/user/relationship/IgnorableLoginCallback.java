/*
 * Runs after a login attempt and resumes a follow action by calling controller.addFollowStar with
 * the saved bundle and listener. It does so only when login succeeded and the bundle's
 * ignore_login_callback flag is not set. A failed login or a set flag ends without notifying the
 * listener.
 */
package cn.brivovia.sns.user.relationship;

import android.os.Bundle;

import cn.brivovia.account.common.AuthCallback;
import cn.brivovia.account.login2.LoginParams;
import cn.brivovia.genericframework.basic.IResultListener;

import org.json.JSONObject;

/**
 * 登录回调，可通过 ignore_login_callback 忽略后续操作
 *
 */
final class IgnorableLoginCallback extends AuthCallback {
    final RelationshipController controller;
    final Bundle bundle;
    final IResultListener listener;

    IgnorableLoginCallback(RelationshipController controller, LoginParams loginParams, Bundle bundle, IResultListener listener) {
        super(loginParams);
        this.controller = controller;
        this.bundle = bundle;
        this.listener = listener;
    }

    @Override
    public final void onResult(boolean success, String msg, JSONObject data) {
        // getBoolean returns false for a missing key, so by default the flow continues.
        boolean ignoreLoginCallback = this.bundle.getBoolean("ignore_login_callback");
        if (success && !ignoreLoginCallback) {
            this.controller.addFollowStar(this.bundle, this.listener);
        }
    }
}
