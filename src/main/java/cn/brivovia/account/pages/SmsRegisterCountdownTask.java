/*
 * Runs one countdown tick on the registration page. It writes the remaining count into the resend
 * button, or calls onCountdownFinished once the fragment's counter is zero or below.
 */
package cn.brivovia.account.pages;

import cn.brivovia.library.task.PriorityTask;

final class SmsRegisterCountdownTask extends PriorityTask {
    final AccountSMSCodeRegisterFragment fragment;

    SmsRegisterCountdownTask(AccountSMSCodeRegisterFragment accountSMSCodeRegisterFragment, String name, int priority) {
        super(name, priority);
        this.fragment = accountSMSCodeRegisterFragment;
    }

    @Override
    public final void run() {
        if (this.fragment.countdown <= 0) {
            this.fragment.onCountdownFinished();
            return;
        }
        // The label shows the value before it is decremented. From 1, the label reads 1 and the
        // counter drops to 0, so the next run finishes the countdown.
        this.fragment.sendButton.setText(String.format("重新发送(%d)", new Object[]{Integer.valueOf(this.fragment.countdown)}));
        this.fragment.countdown = this.fragment.countdown - 1;
    }
}
