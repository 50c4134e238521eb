/*
 * When notified with any result, opens the full-page ticket login screen (type 3, not a dialog);
 * autoLogin installs it as LoginCtrl.loginCallback.
 */
package cn.brivovia.account.login;

import cn.brivovia.account.core.LoginCallback;
import cn.brivovia.account.core.log.AccountLogger;

/**
 * 自动登录失败的，切换到的手动登录兜底监听
 */
final class TicketFallbackListener implements LoginCallback<Object> {
    @Override
    public final void onResult(Object result) {
        AccountLogger.trace("LoginFacade", "switchToManualLogin", "转换为手动登录，显示登录界面");
        // 3: ticket 登录页
        LoginFacade.showLoginPage(3, false, null);
    }
}
