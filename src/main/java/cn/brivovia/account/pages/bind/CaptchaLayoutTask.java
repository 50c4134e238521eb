/*
 * Switches the SMS bind dialog between its two modes. Captcha mode hides the SMS input, clears the
 * captcha field and labels the confirm button as send-code. SMS mode does the reverse, labels the
 * button as bind and moves focus to the code field. showCaptchaLayout creates this task and queues
 * it with UI priority.
 */
package cn.brivovia.account.pages.bind;

import android.view.View;
import android.widget.TextView;

import cn.brivovia.library.task.PriorityTask;

import jiuyou.lt.R;

final class CaptchaLayoutTask extends PriorityTask {
    final PhoneBindSMSCodeDialogFragment fragment;
    final boolean showCaptcha;

    CaptchaLayoutTask(PhoneBindSMSCodeDialogFragment fragment, String name, int priority, boolean showCaptcha) {
        super(name, priority);
        this.fragment = fragment;
        this.showCaptcha = showCaptcha;
    }

    @Override
    public final void run() {
        if (showCaptcha) {
            fragment.smsLayout.setVisibility(View.GONE);
            fragment.captchaLayout.setVisibility(View.VISIBLE);
            fragment.captchaEdit.setText("");
            ((TextView) fragment.confirmBindButton).setText(fragment.mApp.getString(R.string.send_sms_code));
            BindStatManager.getInstance().recordStat("where", 8);
        } else {
            fragment.smsLayout.setVisibility(View.VISIBLE);
            fragment.captchaLayout.setVisibility(View.GONE);
            ((TextView) fragment.confirmBindButton).setText(fragment.mApp.getString(R.string.immediately_bind));
            // Clearing the code also lets SmsReceiver fill it in, because that receiver only
            // writes into an empty field.
            fragment.smsCodeEdit.setText("");
            // Posted on the edit field with a 50 ms delay, after the visibility change above, so
            // focus and the keyboard are requested once the field is visible.
            fragment.smsCodeEdit.postDelayed(new FocusSmsCodeRunnable(this), 50);
            BindStatManager.getInstance().recordStat("where", 9);
        }
    }
}
