/*
 * Performs one countdown step for the resend button on the SMS registration page. While the page's
 * counter is positive, it shows the counter and then decrements it. At zero or below, it tells the
 * page the countdown has finished.
 */
package cn.brivovia.account.pages.dialog;

import cn.brivovia.library.task.PriorityTask;

final class SmsCodeCountdownTask extends PriorityTask {
    final AccountSMSCodeRegisterDialogPage page;

    SmsCodeCountdownTask(AccountSMSCodeRegisterDialogPage page, String name, int priority) {
        super(name, priority);
        this.page = page;
    }

    @Override
    public final void run() {
        if (this.page.countdown <= 0) {
            this.page.onCountdownFinished();
            return;
        }
        // The label is set before the decrement, so a counter of 3 shows 3, then 2, then 1, and
        // the next run finishes.
        this.page.resendButton.setText(String.format("重新发送(%d)", new Object[]{Integer.valueOf(this.page.countdown)}));
        this.page.countdown--;
    }
}
