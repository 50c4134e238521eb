/*
 * Posted task for a wrong SMS code. It clears the code field, shows the error toast and, if the
 * captcha area is visible, clears the captcha input too, so both are typed again.
 */
package cn.brivovia.account.pages.bind;

import cn.brivovia.account.login2.AccountUtils;
import cn.brivovia.account.login2.AccountUtils.ToastType;
import cn.brivovia.library.task.PriorityTask;

import jiuyou.lt.R;

final class SmsCodeWrongRunnable extends PriorityTask {
    final SmsBindCallback callback;

    SmsCodeWrongRunnable(SmsBindCallback smsBindCallback, String name, int priority) {
        super(name, priority);
        this.callback = smsBindCallback;
    }

    @Override
    public final void run() {
        this.callback.fragment.smsCodeEdit.setText("");
        AccountUtils.showToast(this.callback.fragment.mApp.getString(R.string.verification_code_messages_error), ToastType.SIGH);
        if (this.callback.fragment.captchaLayout.isShown()) {
            this.callback.fragment.captchaEdit.setText("");
        }
    }
}
