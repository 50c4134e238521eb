/*
 * Handles the result of asking the server to send an SMS code. Success posts a task that opens the
 * SMS-code page. Codes 12 and 13 post the captcha flow, 177 and 179 depend on the disableSmsCode
 * flag, and others show the server message. Each outcome is reported as step 2, with status 0 for
 * a null result. The loading dialog is dismissed at the end of onResult rather than in onComplete.
 */
package cn.brivovia.account.pages.bind;

import cn.brivovia.account.common.AccountLoginCallback;
import cn.brivovia.account.common.LoadingDialogs;
import cn.brivovia.account.core.net.ApiResult;
import cn.brivovia.account.login2.AccountUtils;
import cn.brivovia.account.login2.AccountUtils.ToastType;
import cn.brivovia.account.login2.FeatureFlags;
import cn.brivovia.account.login2.LoginType;
import cn.brivovia.account.pages.action.PhoneBindCaptchaDecorator;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.TaskPriority;
import cn.brivovia.library.uilib.generic.LoadingDialog;

import jiuyou.lt.R;

final class SmsSendCallback implements AccountLoginCallback {
    final PhoneBindDialogFragment fragment;
    final LoadingDialog dialog;

    SmsSendCallback(PhoneBindDialogFragment phoneBindDialogFragment, LoadingDialog loadingDialog) {
        this.fragment = phoneBindDialogFragment;
        this.dialog = loadingDialog;
    }

    @Override // cn.brivovia.account.common.AccountLoginCallback
    public final void onResult(Object result, Object requestData) {
        ApiResult apiResult = (ApiResult) result;
        if (apiResult != null) {
            if (apiResult.success) {
                // Posted at LOW priority, so it may run after the dismissal at the end of this
                // method. It dismisses the dialog again itself.
                TaskExecutor.post(new SmsSendSuccessRunnable(this, "PhoneBindDialogFragment[getSmsCodeSendCallback1]", TaskPriority.LOW));
                BindStatManager.reportBindRequest("act_bind_request_result", 2, 2, apiResult.code);
            } else {
                switch (apiResult.code) {
                    case 12:
                    case 13:
                        // The decorator sends new captcha tokens to the fragment's captchaToken
                        // through CaptchaTokenCallback.
                        PhoneBindCaptchaDecorator phoneBindCaptchaDecorator = new PhoneBindCaptchaDecorator(this.fragment.captchaLayout, LoginType.SmsCodeLogin, new CaptchaTokenCallback(this));
                        TaskExecutor.post(new CaptchaErrorRunnable(this, "PhoneBindDialogFragment[getSmsCodeSendCallback2]", TaskPriority.LOW, phoneBindCaptchaDecorator));
                        break;
                    case 177:
                    case 179:
                        if (!FeatureFlags.getFlag("disableSmsCode")) {
                            // The page is finished before the toast is shown. The toast goes
                            // through a helper that does not need the activity.
                            this.fragment.getActivity().finish();
                            AccountUtils.showToast(this.fragment.mApp.getString(R.string.bind_failed), ToastType.SIGH);
                            break;
                        } else {
                            AccountUtils.showToast(this.fragment.getActivity().getString(R.string.account_bind_sms_disable_toast), ToastType.SIGH);
                            break;
                        }
                    default:
                        AccountUtils.showToast(apiResult.message, ToastType.SIGH);
                        break;
                }
                BindStatManager.reportBindRequest("act_bind_request_result", 2, 2, apiResult.code);
            }
        } else {
            AccountUtils.showToast(this.fragment.mApp.getString(R.string.send_fail), ToastType.SIGH);
            BindStatManager.reportBindRequest("act_bind_request_result", 2, 2, 0);
        }
        // Reached by every branch, including a null result.
        LoadingDialogs.dismiss(this.dialog);
    }

    @Override // cn.brivovia.account.common.AccountLoginCallback
    public final void onPrepare() {
        LoadingDialogs.show(this.dialog);
    }

    @Override // cn.brivovia.account.common.AccountLoginCallback
    public final void onComplete() {
    }
}
