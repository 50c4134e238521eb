/*
 * Runs the ucid auto-login built by ucAutoLogin on its own thread and maps the LoginCtrl.login
 * result to a login state. Success sets LOGINED with 2. Failure cancels the captcha timer before
 * setting UNLOGINED with 2. The result is logged as JSON first.
 */
package cn.brivovia.account.login;

import cn.brivovia.account.AccountManager;
import cn.brivovia.account.common.AccountState;
import cn.brivovia.account.model.AccountInfo;
import cn.brivovia.account.config.LoginCtrl;
import cn.brivovia.account.core.log.AccountLogger;
import cn.brivovia.account.core.net.ApiResult;

final class UcLoginTask implements Runnable {

    /**
     * Built by ucAutoLogin with the stored secret, encrypt type 1, autoLogin set and loginMode 2.
     */
    final AccountInfo request;

    UcLoginTask(AccountInfo requestFromLocal) {
        this.request = requestFromLocal;
    }

    @Override
    public final void run() {
        ApiResult result = LoginCtrl.login(request);

        // 对最终结果的处理
        AccountLogger.trace("LoginFacade", "processAutoLoginResult", result.toJson().toString());
        if (result.success) {
            AccountManager.getInstance().setLoginState(AccountState.LoginState.LOGINED, 2, false);

            AccountLogger.trace("LoginFacade", "processAutoLoginResult", "登录成功");
        } else {
            LoginCtrl.cancelCaptchaTimer();

            AccountManager.getInstance().setLoginState(AccountState.LoginState.UNLOGINED, 2, false);

            AccountLogger.trace("LoginFacade", "processAutoLoginResult", "登录失败");
        }
    }
}
