/*
 * Routes the result of sending an SMS code from the SMS send page. Success opens the SMS code
 * login page with the phone number. Captcha-related codes queue a UI task that switches the page
 * to captcha mode and loads a new captcha. Codes 20, 22 and 24 show the message and refocus the
 * input, and any other failure shows the server message. The loading dialog is shown in onPrepare
 * and dismissed in onComplete.
 */
package cn.brivovia.account.pages.dialog;

import android.os.Bundle;

import cn.brivovia.account.common.AccountLoginCallback;
import cn.brivovia.account.common.FragmentArgs;
import cn.brivovia.account.common.LoadingDialogs;
import cn.brivovia.account.login2.AccountUtils;
import cn.brivovia.account.login2.LoginType;
import cn.brivovia.account.core.net.ApiResult;
import cn.brivovia.account.pages.action.CaptchaDecorator;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.TaskPriority;
import cn.brivovia.library.uilib.generic.LoadingDialog;

import jiuyou.lt.R;

import org.json.JSONObject;

final class SmsCodeSendCallback implements AccountLoginCallback {
    final AccountSMSCodeSendDialogPage page;
    final LoadingDialog loadingDialog;
    final String phoneNumber;

    SmsCodeSendCallback(AccountSMSCodeSendDialogPage page, LoadingDialog loadingDialog, String phoneNumber) {
        this.page = page;
        this.loadingDialog = loadingDialog;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public final void onResult(Object status, Object result) {
        ApiResult apiResult = (ApiResult) status;
        JSONObject data = apiResult.data instanceof JSONObject ? (JSONObject) apiResult.data : null;
        int isCheckCaptcha = data != null ? data.optInt("isCheckCaptcha", 0) : 0;
        if (apiResult.success) {
            FragmentArgs args = new FragmentArgs();
            args.data = this.phoneNumber;
            Bundle bundle = new Bundle();
            bundle.putParcelable("args", args);
            // A failure to start the page is caught and logged, so it does not propagate out of
            // the callback.
            try {
                Framework.getInstance().getNavigator().startFragment(AccountSMSCodeLoginDialogPage.class.getName(), bundle, false, 2);
            } catch (Exception e) {
                StatLogger.logError(e);
            }
        } else {
            // The decorator is built on every failure, bound to the page's captcha layout, the
            // phone number and the SendSmsCode type, but only the captcha branch uses it.
            CaptchaDecorator captcha = new CaptchaDecorator(this.page.captchaLayout, this.phoneNumber, LoginType.SendSmsCode);
            // Unlike the registration callback, code 12 is included here, so a wrong captcha also
            // loads a new one. Codes 21 and 23, or the isCheckCaptcha flag alone, reach this
            // branch without any toast.
            if (apiResult.code == 13 || apiResult.code == 12 || apiResult.code == 23 || apiResult.code == 21 || isCheckCaptcha == 1) {
                // The view switch is queued on TaskExecutor with UI priority, while the toast
                // below is shown directly from this callback.
                TaskExecutor.execute(new SmsCodeSendSuccessTask(this, "AccountSMSCodeSendDialog[sendSmsCode1]", TaskPriority.UI, captcha));
                if (apiResult.code == 12) {
                    AccountUtils.showToast(this.page.mApp.getString(R.string.verification_code_error), AccountUtils.ToastType.SIGH);
                } else if (apiResult.code == 13) {
                    AccountUtils.showToast(this.page.mApp.getString(R.string.enter_verivy_code_below), AccountUtils.ToastType.SIGH);
                }
            } else if (apiResult.code == 20 || apiResult.code == 22 || apiResult.code == 24) {
                AccountUtils.showToast(apiResult.message, AccountUtils.ToastType.SIGH);
                TaskExecutor.execute(new SmsCodeFocusTask(this, "AccountSMSCodeSendDialog[sendSmsCode2]", TaskPriority.UI));
            } else {
                AccountUtils.showToast(apiResult.message, AccountUtils.ToastType.SIGH);
            }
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
