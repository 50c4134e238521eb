/*
 * An AuthCallback that, on a successful result with a JSON body, reads its "code" field through
 * ToastUtil.optInt with -1 as default; failures and null results are ignored.
 */
package cn.brivovia.account;

import cn.brivovia.account.common.AuthCallback;
import cn.brivovia.account.login2.LoginParams;
import cn.brivovia.library.util.ToastUtil;

import org.json.JSONObject;

final class ResponseCodeCallback extends AuthCallback {
    final AccountManager accountManager;

    ResponseCodeCallback(AccountManager accountManager, LoginParams loginParams) {
        super(loginParams);
        this.accountManager = accountManager;
    }

    @Override
    public final void onResult(boolean success, String message, JSONObject result) {
        if (success && result != null) {
            ToastUtil.optInt(result, "code", -1);
        }
    }
}
