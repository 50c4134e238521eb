/*
 * Bridges an account login result to a fragment wrapper's LoginCallback: the login parameters go
 * to the AuthCallback superclass, and only a successful result is forwarded.
 */
package cn.brivovia.framework.adapter;

import cn.brivovia.account.common.AuthCallback;
import cn.brivovia.account.login2.LoginParams;

import org.json.JSONObject;

final class FragmentLoginCallback extends AuthCallback {
    final BaseFragmentWrapper fragmentWrapper;
    final BaseFragmentWrapper.LoginCallback callback;

    FragmentLoginCallback(BaseFragmentWrapper wrapper, LoginParams loginParams, BaseFragmentWrapper.LoginCallback loginCallback) {
        super(loginParams);
        this.fragmentWrapper = wrapper;
        this.callback = loginCallback;
    }

    @Override
    public final void onResult(boolean success, String message, JSONObject data) {
        // On failure nothing is called, and message and data are never read, so the callback hears
        // nothing about a failed login.
        if (success) {
            this.callback.onLoginSuccess();
        }
    }
}
