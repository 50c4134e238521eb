/*
 * Receives the account SDK's init result and sets the login state from it. On success it either
 * starts LoginFacade.autoLogin or, when auto login is off by AccountConfig or by the autoLogin
 * flag, moves the state through INITED to UNLOGINED. On failure the state becomes UNINITED and the
 * message is logged; any other result is ignored. The casts require the first argument to be an
 * InitResult and the second a String.
 */
package cn.brivovia.account;

import cn.brivovia.account.login.LoginFacade;

import cn.brivovia.account.common.AccountLoginCallback;
import cn.brivovia.account.common.result.InitResult;
import cn.brivovia.account.common.AccountState.LoginState;
import cn.brivovia.account.core.settings.AccountConfig;
import cn.brivovia.account.core.log.AccountLogger;

final class LoginInitCallback implements AccountLoginCallback {
    final AccountManager accountManager;
    final boolean autoLogin;

    LoginInitCallback(AccountManager accountManager, boolean autoLogin) {
        this.accountManager = accountManager;
        this.autoLogin = autoLogin;
    }

    @Override
    public final void onResult(Object status, Object text) {
        // A non-InitResult argument throws ClassCastException, and a null one throws
        // NullPointerException at the switch.
        InitResult result = (InitResult) status;
        String message = (String) text;
        switch (result) {
            case SUCC:
                // When auto login is off, by config or by this caller, a successful init becomes
                // INITED and then UNLOGINED. These are two separate, ordered state changes. Else
                // the auto login sets the state.
                if (!AccountConfig.isAutoLoginEnabled()) {
                    AccountManager.setLoginState(LoginState.INITED, 2, false);
                    AccountManager.setLoginState(LoginState.UNLOGINED, 2, false);
                    return;
                } else if (!this.autoLogin) {
                    AccountManager.setLoginState(LoginState.INITED, 2, false);
                    AccountManager.setLoginState(LoginState.UNLOGINED, 2, false);
                    return;
                } else {
                    LoginFacade.autoLogin();
                    return;
                }
            case FAIL:
                AccountManager.setLoginState(LoginState.UNINITED, 2, false);
                AccountLogger.error("AccountComponent", "getInitCallback", message);
                return;
            default:
                return;
        }
    }

    @Override
    public final void onPrepare() {
    }

    @Override
    public final void onComplete() {
    }
}
