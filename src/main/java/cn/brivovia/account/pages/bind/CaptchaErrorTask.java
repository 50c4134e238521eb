/*
 * Queued by SendSmsCallback when sending the SMS code fails with result code 12 or 13. It reloads
 * the graphical captcha through the decorator, toasts an error only if the captcha section was
 * already visible, then makes that section visible and stops the countdown so the send button
 * works again.
 */
package cn.brivovia.account.pages.bind;

import cn.brivovia.account.login2.AccountUtils;
import cn.brivovia.account.pages.action.PhoneBindCaptchaDecorator;
import cn.brivovia.library.task.PriorityTask;

import jiuyou.lt.R;

final class CaptchaErrorTask extends PriorityTask {
    final SendSmsCallback callback;
    final PhoneBindCaptchaDecorator captchaController;

    CaptchaErrorTask(SendSmsCallback callback, String name, int priority, PhoneBindCaptchaDecorator captchaController) {
        super(name, priority);
        this.callback = callback;
        this.captchaController = captchaController;
    }

    @Override
    public final void run() {
        captchaController.refreshCaptcha();
        // This is checked before showCaptchaLayout, which only queues the switch. The error toast
        // therefore appears only when the user already had a captcha to type; otherwise the
        // section is just revealed.
        if (callback.fragment.captchaLayout.isShown()) {
            AccountUtils.showToast(callback.fragment.mApp.getString(R.string.input_graphical_verification_code_error), AccountUtils.ToastType.SIGH);
        }
        callback.fragment.showCaptchaLayout(true);
        // stopCountdown resets the counter and re-enables the send button, so the user can resend
        // once the new captcha is typed.
        callback.fragment.stopCountdown();
    }
}
