package cn.brivovia.account.common;

import cn.brivovia.account.login2.LoginParams;

import org.json.JSONObject;

/**
 * An AuthCallback that only wants to know whether the login worked and the account data.
 */
public abstract class LoginCallback extends AuthCallback {

    public LoginCallback(LoginParams loginParams) {
        super(loginParams);
    }

    @Override
    public final void onResult(boolean success, String message, JSONObject data) {
        onLoginResult(success, data);
    }

    public abstract void onLoginResult(boolean success, JSONObject data);
}
