/*
 * A LoginCallback that only carries the given LoginParams; its onLoginResult ignores both the
 * success flag and the response.
 */
package cn.brivovia.account;

import cn.brivovia.account.common.LoginCallback;
import cn.brivovia.account.login2.LoginParams;

import org.json.JSONObject;

final class NoopLoginCallback extends LoginCallback {
    final AccountManager accountManager;

    NoopLoginCallback(AccountManager accountManager, LoginParams loginParams) {
        super(loginParams);
        this.accountManager = accountManager;
    }

    @Override
    public final void onLoginResult(boolean success, JSONObject response) {
    }
}
