package cn.brivovia.account.common;

import cn.brivovia.account.login2.LoginParams;

import org.json.JSONObject;

/**
 * Answer of a login request: success, a message and the account data (state, code, sid, ucid).
 */
public abstract class AuthCallback {
    private final LoginParams loginParams;

    public AuthCallback(LoginParams loginParams) {
        this.loginParams = loginParams;
    }

    public LoginParams getLoginParams() {
        return this.loginParams;
    }

    public abstract void onResult(boolean success, String message, JSONObject data);
}
