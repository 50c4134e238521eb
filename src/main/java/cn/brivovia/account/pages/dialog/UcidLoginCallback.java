/*
 * Handles the result of a UCID login, updates the login page and shows a loading dialog around the
 * request. On success it shows a toast and calls LoginFacade.clearCallbackOk. If the page is still
 * added, it also finishes the activity, sets the state to LOGINED and records two signinsuccess
 * stats. On failure it uses the error code and the response's isCheckCaptcha flag to choose
 * between showing the captcha form, dropping a saved password, or only showing the server message.
 * Every failure then resets the session, sets UNLOGINED and calls refreshLoginState.
 */
package cn.brivovia.account.pages.dialog;

import org.json.JSONObject;

import cn.brivovia.account.AccountManager;
import cn.brivovia.account.common.AccountLoginCallback;
import cn.brivovia.account.common.AccountState;
import cn.brivovia.account.common.LoadingDialogs;
import cn.brivovia.account.login.LoginFacade;
import cn.brivovia.account.core.net.ApiResult;
import cn.brivovia.account.login2.AccountUtils;
import cn.brivovia.account.login2.LoginType;
import cn.brivovia.account.model.AccountInfo;
import cn.brivovia.account.pages.action.CaptchaDecorator;
import cn.brivovia.gamemanager.startup.init.task.AccountInitTask;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.TaskPriority;
import cn.brivovia.library.uilib.generic.LoadingDialog;

final class UcidLoginCallback implements AccountLoginCallback {
    final AccountUcidLoginDialogPage page;
    final LoadingDialog loadingDialog;

    UcidLoginCallback(AccountUcidLoginDialogPage accountUcidLoginDialogPage, LoadingDialog dialog) {
        this.page = accountUcidLoginDialogPage;
        this.loadingDialog = dialog;
    }

    @Override
    public final void onResult(Object t, Object account) {
        int isCheckCaptcha;
        JSONObject object;
        ApiResult result = (ApiResult) t;
        AccountInfo accountInfo = (AccountInfo) account;
        // Data that is missing or not a JSONObject gives isCheckCaptcha 0, the same as an absent
        // key.
        if (result.data instanceof JSONObject) {
            object = (JSONObject) result.data;
        } else {
            object = null;
        }

        if (object != null) {
            isCheckCaptcha = object.optInt("isCheckCaptcha", 0);
        } else {
            isCheckCaptcha = 0;
        }
        if (result.success) {
            AccountUtils.showToast("登录成功", AccountUtils.ToastType.TICK);
            LoginFacade.clearCallbackOk();
            // The toast and clearCallbackOk run even when the page is detached. Finishing the
            // activity, changing the state and recording stats happen only while the page is
            // added.
            if (this.page.isAdded()) {
                this.page.getActivity().finish();
                AccountManager.clearLoginSession();
                AccountManager.setLoginState(AccountState.LoginState.LOGINED, accountInfo.loginType, false);
                StatAggregator instance = StatAggregator.getInstance();
                AccountInitTask.getInstance().getAccount();
                // The first stat uses the fixed "all_all" channel with "zh". The second records
                // the same event with the channel from LoginFacade. Both carry the ucid from
                // AccountManager.
                instance.addStatWithExtras("signinsuccess", "all_all", String.valueOf(AccountManager.getUcid()), "zh");
                instance = StatAggregator.getInstance();
                String loginChannel = LoginFacade.getLoginChannel();
                AccountInitTask.getInstance().getAccount();
                instance.addStatWithExtra("signinsuccess", loginChannel, String.valueOf(AccountManager.getUcid()));
            }
        } else {
            // The captcha is keyed by the user name from accountInfo, with the Login type.
            CaptchaDecorator captchaDecorator = new CaptchaDecorator(this.page.captchaView, accountInfo.userName, LoginType.Login);
            // Example: a failing code 7 with isCheckCaptcha 1 still shows the captcha form, with
            // no toast, because only codes 13 and 12 have one.
            if (result.code == 13 || result.code == 12 || isCheckCaptcha == 1) {
                // UcidLoginSuccessTask runs at UI priority. It switches the page to the captcha
                // form and loads a captcha for this user name.
                TaskExecutor.execute(new UcidLoginSuccessTask(this, "AccountUcidLoginDialogPage[getLoginCallback1]", TaskPriority.UI, captchaDecorator, accountInfo));
                if (result.code == 13) {
                    AccountUtils.showToast("请输入验证码!", AccountUtils.ToastType.SIGH);
                } else if (result.code == 12) {
                    AccountUtils.showToast("验证码输入错误!", AccountUtils.ToastType.SIGH);
                }
            } else if (result.code == 101) {
                // The flag and the field are cleared together, so the form no longer holds or
                // claims a saved password.
                this.page.hasSavedPassword = false;
                this.page.setPassword("");
                AccountUtils.showToast(result.message, AccountUtils.ToastType.SIGH);
                // If the captcha form is showing, this returns to the password form and empties
                // the forget-password view.
                if (this.page.captchaView != null && this.page.captchaView.isShown()) {
                    TaskExecutor.execute(new ClearPasswordTask(this, "AccountUcidLoginDialogPage[getLoginCallback2]", TaskPriority.UI));
                    AccountUcidLoginDialogPage.showCaptchaForm(this.page, false);
                }
            } else {
                AccountUtils.showToast(result.message, AccountUtils.ToastType.SIGH);
            }
            // These three steps run after every failure branch above, so a failed login always
            // ends with the page refreshed in the UNLOGINED state.
            AccountManager.clearLoginSession();
            AccountManager.setLoginState(AccountState.LoginState.UNLOGINED, accountInfo.loginType, false);
            this.page.refreshLoginState();
        }
    }

    @Override
    public final void onPrepare() {
        LoadingDialogs.show(this.loadingDialog);
    }

    @Override
    public final void onComplete() {
        LoadingDialogs.dismiss(this.loadingDialog);
    }
}
