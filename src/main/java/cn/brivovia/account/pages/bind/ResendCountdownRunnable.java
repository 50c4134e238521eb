/*
 * One countdown step on the SMS-code page. At 0 or below it calls stopCountdown. Otherwise it
 * shows the resend label with the current count and decrements it, so a count of 3 shows "(3)" and
 * leaves 2.
 */
package cn.brivovia.account.pages.bind;

import cn.brivovia.library.task.PriorityTask;

import jiuyou.lt.R;

final class ResendCountdownRunnable extends PriorityTask {
    final PhoneBindSMSCodeDialogFragment fragment;

    ResendCountdownRunnable(PhoneBindSMSCodeDialogFragment phoneBindSMSCodeDialogFragment, String name, int priority) {
        super(name, priority);
        this.fragment = phoneBindSMSCodeDialogFragment;
    }

    @Override
    public final void run() {
        if (this.fragment.countdown <= 0) {
            this.fragment.stopCountdown();
            return;
        }
        // The label is built from the resource text with "(%d)" appended, so it must not contain
        // format specifiers of its own.
        this.fragment.sendCodeButton.setText(String.format(this.fragment.mApp.getString(R.string.resend_message) + "(%d)", Integer.valueOf(this.fragment.countdown)));
        this.fragment.countdown--;
    }
}
