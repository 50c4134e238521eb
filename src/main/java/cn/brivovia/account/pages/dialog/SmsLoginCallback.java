/*
 * Handles the response to an sms code login request for AccountSMSCodeLoginDialogPage. onPrepare
 * shows the loading dialog and onComplete dismisses it. onResult casts the response to ApiResult
 * and the request to AccountInfo, then either finishes the page as logged in or picks an error
 * message by result code. Page changes on error paths are mostly queued as priority tasks through
 * TaskExecutor, and those tasks reach the page through this callback's page field. Every path past
 * the null check clears the login session and then sets the login state.
 */
package cn.brivovia.account.pages.dialog;

import android.os.Bundle;

import cn.brivovia.account.common.AccountLoginCallback;
import cn.brivovia.account.common.AccountState;
import cn.brivovia.account.common.FragmentArgs;
import cn.brivovia.account.common.LoadingDialogs;
import cn.brivovia.account.login.LoginFacade;
import cn.brivovia.account.login2.AccountUtils;
import cn.brivovia.account.login2.FeatureFlags;
import cn.brivovia.account.login2.LoginType;
import cn.brivovia.account.pages.action.CaptchaDecorator;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.TaskPriority;
import cn.brivovia.library.uilib.generic.LoadingDialog;
import cn.brivovia.account.AccountManager;
import cn.brivovia.account.model.AccountInfo;
import cn.brivovia.account.core.net.ApiResult;
import cn.brivovia.genericframework.basic.Framework;

import jiuyou.lt.R;

/**
 * Implements callback for sms login.
 *
 */
final class SmsLoginCallback implements AccountLoginCallback
{
    /**
     * Page whose views the queued tasks change; they reach it through this field.
     */
    final AccountSMSCodeLoginDialogPage page;
    final LoadingDialog contentView;

    SmsLoginCallback(AccountSMSCodeLoginDialogPage captureDialog, LoadingDialog loadingContentView)
    {
        page = captureDialog;
        contentView = loadingContentView;
    }

    @Override
    public final void onResult(Object resultObject, Object requestObject)
    {
        // The casts throw ClassCastException if the caller passes other types.
        ApiResult result = (ApiResult) resultObject;
        AccountInfo info = (AccountInfo) requestObject;
        // With no result there is nothing to interpret, so only a toast is shown and the session
        // and login state are left as they were.
        if (result == null)
        {
            AccountUtils.showToast("请求失败", AccountUtils.ToastType.SIGH);
            return;
        }

        if (result.success)
        {
            AccountUtils.showToast("登录成功", AccountUtils.ToastType.TICK);
            LoginFacade.clearCallbackOk();
            AccountSMSCodeLoginDialogPage.onLoginSuccess(page);
            AccountManager.clearLoginSession();
            // The session is cleared before the state becomes LOGINED, and the login type comes
            // from the request rather than from the response.
            AccountManager.setLoginState(AccountState.LoginState.LOGINED, info.loginType, false);
            // isAdded guards getActivity, which gives null once the fragment is detached.
            if (page.isAdded())
                page.getActivity().finish();
            return;
        }

        String loginErrorMsg;
        final String loginResultMsg;
        // 13: captcha missing, 12: captcha wrong
        if (result.code == 13 || result.code == 12)
        {
            // Each captcha failure builds a new CaptchaDecorator bound to the page's captcha view.
            // SmsLoginCaptchaTask then turns on captcha mode and refreshes the image.
            CaptchaDecorator loginRequest = new CaptchaDecorator(page.captchaView, info.phoneNumber, LoginType.SmsCodeLogin);
            TaskExecutor.execute(new SmsLoginCaptchaTask(this, "AccountSMSCodeLoginDialoPage[getLoginCallback1]", TaskPriority.UI, loginRequest, info));
            // Code 13 selects the enter-captcha message and 12 the wrong-captcha one; the shared
            // toast below shows either one.
            loginErrorMsg = result.code == 13 ? "请输入验证码!" : "验证码输入错误!";
            loginResultMsg = loginErrorMsg;
        }
        else if (result.code == 137)
        {
            // For code 137 the sms code field is emptied so the user can type a new code, and the
            // toast asks for it again.
            TaskExecutor.execute(new ClearSmsCodeTask(this, "AccountSMSCodeLoginDialoPage[getLoginCallback2]", TaskPriority.UI));
            loginResultMsg = "短信验证码错误，请重新输入";

            // Only when the captcha view is on screen is the captcha emptied and the page
            // switched back with false.
            if (page.captchaView.isShown())
            {
                TaskExecutor.execute(new ClearSmsLoginCaptchaTask(this, "AccountSMSCodeLoginDialoPage[getLoginCallback2]", TaskPriority.UI));
                AccountSMSCodeLoginDialogPage.switchCaptchaMode(page, false);
            }
        }
        else if (result.code == 139 || result.code == 140)
        {
            // When the disableSmsCode flag is set, codes 139 and 140 only show a resource string.
            // Otherwise the send page opens directly, not through a task, with arg1 0 and the bare
            // phone number as data, and the server's message is shown.
            if (FeatureFlags.getFlag("disableSmsCode")){
                loginResultMsg = page.captchaView.getContext().getString(R.string.account_sms_disable_toast);
            }
            else {
                final FragmentArgs args = new FragmentArgs();
                args.arg1 = 0;
                args.data = info.phoneNumber;
                Bundle bundle = new Bundle();
                bundle.putParcelable("args", args);
                Framework.getInstance().getNavigator().startFragment(AccountSMSCodeSendDialogPage.class.getName(), bundle, false, 2);
                loginResultMsg = result.message;
            }
        }
        else
        {
            // The result is non-null at this point, so any other code shows the server's message.
            if (result.code != 13)
                loginResultMsg = (result != null) ? result.message : "登录频繁!";
            else
                loginResultMsg = (result != null) ? result.message : "服务器无响应!";
        }

        // All failure paths end here: the chosen message is shown, the session is cleared and the
        // state is set to UNLOGINED for the request's login type.
        AccountUtils.showToast(loginResultMsg, AccountUtils.ToastType.SIGH);
        AccountManager.clearLoginSession();
        AccountManager.setLoginState(AccountState.LoginState.UNLOGINED, info.loginType, false);
    }

    @Override
    public final void onPrepare()
    {
        // Paired with onComplete, which dismisses the same dialog.
        LoadingDialogs.show(contentView);
    }

    @Override
    public final void onComplete()
    {
        LoadingDialogs.dismiss(contentView);
    }
};
