/*
 * Reacts to results with state code 5000014 by broadcasting an account-state notification and, for
 * the topic publish request in the main process, opening a login flow. matches decides whether
 * handle runs; handle fills LoginParams and passes LoginResultCallback to AccountManager.
 */
package cn.brivovia.library.network.net.errorhandler;

import cn.brivovia.account.AccountManager;
import cn.brivovia.account.login2.LoginParams;
import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.framework.ipc.ProcessIdentity;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.model.Result;

import jiuyou.lt.R;

/**
 * 用户未登录异常处理
 *
 */
public final class LoginStateHandler extends ResultHandler {

    @Override
    public final boolean matches(Result result) {
        // Both conditions are needed, so a result that passes checkResult is never treated here
        // even if it carries this code.
        return !result.checkResult() && result.getStateCode() == 5000014;
    }

    @Override
    public final void handle(Result result, Request request) {
        // 在需要登录状态的情况下,将错误码当做发起登录的通知发出
        Notification2 notification = Notification2.create("base_biz_account_state_exception");
        // The notification is sent in every process, before the process check.
        Framework.getInstance().getNavigator().sendNotification(notification);
        if (ProcessIdentity.getInstance().isMainProcess()) {
            // 发起用户登录
            if ("/api/topic.basic.publish".equals(request.getRequestPath())) {
                LoginParams params = new LoginParams(1);
                params.title = BrivoViaClientApplication.getInstance().getString(R.string.login);

                params.token = BrivoViaClientApplication.getInstance().getString(R.string.not_login_warning);

                params.password = "floatview";

                AccountManager.getInstance().login(new LoginResultCallback(this, params));
            }
        }
    }
}
