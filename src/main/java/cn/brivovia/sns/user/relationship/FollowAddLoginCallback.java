/*
 * Resumes a follow request after a login prompt. The follow runs only when login succeeds and the
 * original bundle does not set "ignore_login_callback". It then goes through the controller's
 * follow-user path with the same bundle and listener and no toast. Otherwise the listener is never
 * called.
 */
package cn.brivovia.sns.user.relationship;

import android.os.Bundle;

import cn.brivovia.account.common.AuthCallback;
import cn.brivovia.account.login2.LoginParams;
import cn.brivovia.genericframework.basic.IResultListener;

import org.json.JSONObject;

final class FollowAddLoginCallback extends AuthCallback {

    final RelationshipController controller;

    final Bundle bundle;

    final IResultListener resultListener;

    FollowAddLoginCallback(RelationshipController controller, LoginParams request, Bundle bundle, IResultListener resultListener) {
        super(request);
        this.controller = controller;
        this.bundle = bundle;
        this.resultListener = resultListener;
    }

    @Override
    public final void onResult(boolean isLogin, String token, JSONObject jsonObject) {
        boolean ignoreLoginCallback = bundle.getBoolean("ignore_login_callback");
        if (!ignoreLoginCallback && isLogin) {
            RelationshipController.requestFollowUser(controller, bundle, resultListener, false);
        }
    }
}
