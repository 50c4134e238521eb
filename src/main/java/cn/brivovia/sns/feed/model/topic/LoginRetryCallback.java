/*
 * Completes the login step for a LoginAwareRequest. On success it calls requestWithBundleCallback
 * again with the stored listener, which sends the request if the account now reports as logged in.
 * On failure it gives that listener error code 5000020 with an empty bundle. Nothing happens when
 * no listener is stored.
 */
package cn.brivovia.sns.feed.model.topic;

import android.os.Bundle;

import cn.brivovia.account.common.AuthCallback;
import cn.brivovia.account.login2.LoginParams;

import org.json.JSONObject;

final class LoginRetryCallback extends AuthCallback {
    final LoginAwareRequest owner;

    LoginRetryCallback(LoginAwareRequest owner, LoginParams loginParams) {
        super(loginParams);
        this.owner = owner;
    }

    @Override
    public final void onResult(boolean success, String msg, JSONObject extras) {
        if (success) {
            if (this.owner.listener != null) {
                this.owner.requestWithBundleCallback(this.owner.listener);
            }
        } else {
            if (this.owner.listener != null) {
                this.owner.listener.onRequestError(this.owner.getRequest(), new Bundle(), 5000020, -1, "");
            }
        }
    }
}
