package cn.brivovia.account;

import cn.brivovia.account.common.AccountLoginCallback;
import cn.brivovia.account.common.state.InitResult;
import cn.brivovia.account.common.state.LoginState;
import cn.brivovia.account.login.config.AccountConfig;
import cn.brivovia.account.login.log.AccountLogger;

/**
 * Turns account init results into login state changes.
 */
final class LoginInitCallback implements AccountLoginCallback {
    final AccountManager accountManager;
    final boolean autoLogin;

    LoginInitCallback(AccountManager accountManager, boolean autoLogin) {
        this.accountManager = accountManager;
        this.autoLogin = autoLogin;
    }

    @Override
    public final void onInitResult(Object obj, Object obj2) {
        InitResult result = (InitResult) obj;
        String message = (String) obj2;
        switch (result) {
            case SUCC:
                // When auto login is off, by config or by this caller, a successful init becomes
                // INITED and then UNLOGINED. These are two separate, ordered state changes. When
                // auto login goes ahead, no state is set here.
                if (AccountConfig.isAutoLoginDisabled()) {
                    AccountManager.changeState(LoginState.INITED, 2, false);
                    AccountManager.changeState(LoginState.UNLOGINED, 2, false);
                    return;
                } else if (!this.autoLogin) {
                    AccountManager.changeState(LoginState.INITED, 2, false);
                    AccountManager.changeState(LoginState.UNLOGINED, 2, false);
                    return;
                } else {
                    return;
                }
            // On failure the state returns to UNINITED and the init message is logged.
            case FAIL:
                AccountManager.changeState(LoginState.UNINITED, 2, false);
                AccountLogger.logError("AccountComponent", "getInitCallback", message);
                return;
            default:
                return;
        }
    }

    @Override
    public final void onInitBegin() {
    }

    @Override
    public final void onInitEnd() {
    }
}
