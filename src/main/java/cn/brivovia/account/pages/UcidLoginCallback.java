/*
 * Handles the outcome of a UCID login request; onPrepare and onComplete show and hide the loading
 * dialog. onResult reads the ApiResult together with the AccountInfo that was sent. On success it
 * records the logged-in state and, if the fragment is still attached, closes the hosting activity.
 * On failure it may queue a UI task that shows the captcha, then shows a toast, records the
 * not-logged-in state and tells the fragment the login failed.
 */
package cn.brivovia.account.pages;

import android.view.View;

import org.json.JSONObject;

import cn.brivovia.account.AccountManager;
import cn.brivovia.account.AccountUtils;
import cn.brivovia.account.common.AccountLoginCallback;
import cn.brivovia.account.common.AccountState;
import cn.brivovia.account.common.LoadingDialogs;
import cn.brivovia.account.login.LoginFacade;
import cn.brivovia.account.core.net.ApiResult;
import cn.brivovia.account.login2.LoginType;

import cn.brivovia.account.model.AccountInfo;
import cn.brivovia.account.pages.action.CaptchaDecorator;
import cn.brivovia.gamemanager.startup.init.task.AccountInitTask;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.TaskPriority;
import cn.brivovia.library.uilib.generic.LoadingDialog;

final class UcidLoginCallback implements AccountLoginCallback {

    final AccountUcidLoginFragment fragment;
    final LoadingDialog loadingDialog;

    UcidLoginCallback(AccountUcidLoginFragment accountUcidLoginFragment, LoadingDialog loadingDialog) {
        this.fragment = accountUcidLoginFragment;
        this.loadingDialog = loadingDialog;
    }

    @Override
    public final void onResult(Object result, Object requestData) {
        ApiResult apiResult = (ApiResult) result;
        AccountInfo accountInfo = (AccountInfo) requestData;
        // This stays 0 when data is not a JSON object or lacks the key, so only a server flag of 1
        // forces the captcha.
        int isCheckCaptcha = 0;
        if (apiResult.data instanceof JSONObject) {
            isCheckCaptcha = ((JSONObject) apiResult.data).optInt("isCheckCaptcha", 0);
        }
        if (apiResult.success) {
            cn.brivovia.account.login2.AccountUtils.showToast("登录成功", cn.brivovia.account.login2.AccountUtils.ToastType.TICK);
            LoginFacade.clearCallbackOk();
            if (LoginFacade.isLoginActive()) {
                LoginFacade.setSwitchEnabled(true);
            }
            AccountManager.getInstance();
            AccountManager.setLoginState(AccountState.LoginState.LOGINED, accountInfo.loginType, false);
            // When the fragment is detached, the login state is still set, but closing the
            // activity, the account refresh and the stat are all skipped.
            if (this.fragment.isAdded()) {
                this.fragment.getActivity().finish();
                StatAggregator statAggregator = StatAggregator.getInstance();
                AccountInitTask.getInstance().getAccount();
                // The stat carries the current UCID as text.
                statAggregator.addStatWithExtras("signinsuccess", "all_all", String.valueOf(AccountUtils.getUcid()), "zh");
                return;
            }
            return;
        }
        // The captcha decorator is bound to the account that was sent and to the Login type.
        CaptchaDecorator captchaDecorator = new CaptchaDecorator(this.fragment.captchaLayout, accountInfo.account, LoginType.Login);
        // For example, code 12 shows the captcha along with a wrong-captcha toast, while some
        // other code with isCheckCaptcha 1 shows the captcha with no toast.
        if (apiResult.code == 13 || apiResult.code == 12 || isCheckCaptcha == 1) {
            // Showing the captcha is queued as a UI-priority task instead of being done here.
            TaskExecutor.execute(new UcidLoginResultTask(this, "AccountUcidLoginFragment[getLoginCallback1]", TaskPriority.UI, captchaDecorator));
            if (apiResult.code == 13) {
                cn.brivovia.account.login2.AccountUtils.showToast("请输入验证码!", cn.brivovia.account.login2.AccountUtils.ToastType.SIGH);
            } else if (apiResult.code == 12) {
                cn.brivovia.account.login2.AccountUtils.showToast("验证码输入错误!", cn.brivovia.account.login2.AccountUtils.ToastType.SIGH);
            }
        } else if (apiResult.code == 101) {
            // The captcha is shown again only if it was already on screen.
            if (this.fragment.captchaLayout.getVisibility() == View.VISIBLE) {
                TaskExecutor.execute(new UcidLoginErrorTask(this, "initInputKeyboard[getLoginCallback2]", TaskPriority.UI, captchaDecorator));
            }
            // After code 101 both the saved-password flag and the password are cleared, so a retry
            // needs the password typed again.
            this.fragment.isSavedPassword = false;
            this.fragment.setPassword("");
            cn.brivovia.account.login2.AccountUtils.showToast(apiResult.message, cn.brivovia.account.login2.AccountUtils.ToastType.SIGH);
        } else {
            cn.brivovia.account.login2.AccountUtils.showToast(apiResult.message, cn.brivovia.account.login2.AccountUtils.ToastType.SIGH);
        }
        // Every failure path, whether or not it shows the captcha, ends here with the login type
        // of the attempt.
        AccountManager.getInstance();
        AccountManager.setLoginState(AccountState.LoginState.UNLOGINED, accountInfo.loginType, false);
        this.fragment.onLoginFailed();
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
