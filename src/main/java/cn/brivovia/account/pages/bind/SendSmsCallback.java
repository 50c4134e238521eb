/*
 * Receives the outcome of a send started by ResendClickListener or CaptchaKeyListener, and owns
 * that request's loading dialog. On success it queues RestartCountdownTask. Failures are routed by
 * result code to a captcha refresh, an exit or toast, a switch to SMS input, or a toast with the
 * server's message. Every outcome, including a null result, is reported to BindStatManager under
 * the same event name.
 */
package cn.brivovia.account.pages.bind;

import cn.brivovia.account.common.AccountLoginCallback;
import cn.brivovia.account.common.LoadingDialogs;
import cn.brivovia.account.login2.AccountUtils;
import cn.brivovia.account.login2.FeatureFlags;
import cn.brivovia.account.login2.LoginType;
import cn.brivovia.account.core.net.ApiResult;
import cn.brivovia.account.pages.action.PhoneBindCaptchaDecorator;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.PriorityTask;
import cn.brivovia.library.task.TaskPriority;
import cn.brivovia.library.uilib.generic.LoadingDialog;

import jiuyou.lt.R;

final class SendSmsCallback implements AccountLoginCallback {

    final PhoneBindSMSCodeDialogFragment fragment;
    final LoadingDialog loadingDialog;

    SendSmsCallback(PhoneBindSMSCodeDialogFragment fragment, LoadingDialog loadingDialog) {
        this.fragment = fragment;
        this.loadingDialog = loadingDialog;
    }

    @Override
    public final void onResult(Object data, Object object) {
        // A null result means no response was parsed, and is handled in the else branch at the
        // end.
        ApiResult result = (ApiResult) data;
        if (result != null) {
            if (result.success) {
                // The mode switch and countdown restart run as a UI-priority task rather than
                // inside this callback.
                PriorityTask restartCountdownTask = new RestartCountdownTask(this, "PhoneBindSMSCodeDialogFragment[getSmsCodeSendCallbak@callback1]", TaskPriority.UI);
                TaskExecutor.execute(restartCountdownTask);
                BindStatManager.reportBindRequest("act_bind_request_result", 2, 2, result.code);
            } else {
                switch (result.code) {
                    case 12:
                    case 13://图形验证码不匹配,则刷新图形验证码

                        // SessionTokenCallback stores the token this decorator reports into
                        // fragment.sessionToken, which the next send passes to SmsSender.
                        PhoneBindCaptchaDecorator captchaDecorator = new PhoneBindCaptchaDecorator(fragment.captchaLayout, LoginType.SmsCodeLogin, new SessionTokenCallback(this));
                        // Codes 12 and 13 are handled the same way: CaptchaErrorTask refreshes the
                        // captcha and reveals the captcha section.
                        PriorityTask captchaErrorTask = new CaptchaErrorTask(this, "PhoneBindSMSCodeDialogFragment[getSmsCodeSendCallbak@callback2]", TaskPriority.UI, captchaDecorator);
                        TaskExecutor.execute(captchaErrorTask);
                        break;
                    case 177:
                    case 179:
                        // With disableSmsCode on, only a toast is shown before the stat report
                        // below. Otherwise the hosting activity is finished.
                        if (FeatureFlags.getFlag("disableSmsCode")) {
                            AccountUtils.showToast(fragment.getActivity().getString(R.string.account_bind_sms_disable_toast), AccountUtils.ToastType.SIGH);
                            break;
                        }
                        fragment.getActivity().finish();
                        AccountUtils.showToast(fragment.mApp.getString(R.string.bind_failed), AccountUtils.ToastType.SIGH);
                        break;
                    // Code 180 queues ShowSmsInputTask, which shows SMS input and stops the
                    // countdown so resend is available.
                    case 180:
                        PriorityTask showSmsInputTask = new ShowSmsInputTask(this, "PhoneBindSMSCodeDialogFragment[bindPhoneNumberBySmsCode3]", TaskPriority.UI);
                        TaskExecutor.execute(showSmsInputTask);
                        break;
                    default:
                        // Any other failure shows the server's own message as it is.
                        AccountUtils.showToast(result.message, AccountUtils.ToastType.SIGH);
                        break;
                }
                // Runs after the switch for every failure code, once its toast or queued task is
                // done.
                BindStatManager.reportBindRequest("act_bind_request_result", 2, 2, result.code);
            }
        } else {
            // A null result is reported with code 0, since there is no server code.
            AccountUtils.showToast(fragment.mApp.getString(R.string.send_fail), AccountUtils.ToastType.SIGH);
            BindStatManager.reportBindRequest("act_bind_request_result", 2, 2, 0);
        }
    }

    @Override
    public final void onPrepare() {
        // The dialog is created by the listener that starts the send but only shown here.
        LoadingDialogs.show(loadingDialog);
    }

    @Override
    public final void onComplete() {
        // The dialog is dismissed here, separately from onResult.
        LoadingDialogs.dismiss(loadingDialog);
    }

}
