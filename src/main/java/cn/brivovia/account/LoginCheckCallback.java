/*
 * Completes a checkLogin call once the background login reports back: it closes the handler's
 * loading dialog and turns the status into an AuthCallback result. Status 1 reports success.
 * Status -1 shows a failure toast, reports failure, then opens the login UI with the failure text
 * in the params' token. Other statuses, such as the immediate 2 sent when a caller is queued, only
 * close the dialog and log.
 */
package cn.brivovia.account;

import cn.brivovia.account.common.AuthCallback;
import cn.brivovia.account.common.LoadingDialogs;
import cn.brivovia.gamemanager.startup.init.task.AccountInitTask;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.util.ToastUtil;

final class LoginCheckCallback implements BackgroundLoginCallback {
    final AuthCallback authCallback;
    final boolean showDialog;
    final String source;
    final ForegroundLoginHandler handler;

    LoginCheckCallback(ForegroundLoginHandler foregroundLoginHandler, AuthCallback authCallback, String source) {
        this.handler = foregroundLoginHandler;
        this.authCallback = authCallback;
        // Fixed at true, so the failure branch always reopens the login UI and reports "1".
        this.showDialog = true;
        this.source = source;
    }

    @Override
    public final void onBackgroundLoginResult(int status, int code) {
        // Status 2 also arrives here, so for a queued caller the dialog that checkBackgroundLogin
        // has just shown is dismissed right away.
        if (this.handler.loadingDialog != null && this.handler.loadingDialog.isShowing()) {
            LoadingDialogs.dismiss(this.handler.loadingDialog);
        }
        StatLogger.info("ForegroundLoginHandler# checkLogin callback status:" + status + ", code:" + code, new Object[0]);
        if (status == 1) {
            ForegroundLoginHandler.notifyLoginResult(this.authCallback, status, "login success");
        } else if (status == -1) {
            String loginFailMessage = ForegroundLoginHandler.getLoginFailMessage(code);
            ToastUtil.showToast(loginFailMessage);
            ForegroundLoginHandler.notifyLoginResult(this.authCallback, status, loginFailMessage);
            if (this.showDialog) {
                this.authCallback.getLoginParams().token = this.handler.loginFailText;
                AccountManager.getInstance().login(this.authCallback);
                ForegroundLoginHandler.reportBackgroundLogin("1");
                if ("message".equals(this.source)) {
                    StatAggregator aggregator = StatAggregator.getInstance();
                    AccountInitTask.getInstance().getAccount();
                    aggregator.addStatWithExtras("dialog_show", "gr_zddl_sb", String.valueOf(AccountUtils.getUcid()), "1");
                    return;
                }
                return;
            }
            ForegroundLoginHandler.reportBackgroundLogin("0");
        }
    }
}
