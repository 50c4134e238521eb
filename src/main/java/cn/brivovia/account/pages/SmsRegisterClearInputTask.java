/*
 * A UI-priority task that empties the registration page's SMS code field after code 137. It
 * reaches the field through its owning SmsRegisterCallback.
 */
package cn.brivovia.account.pages;

import cn.brivovia.library.task.PriorityTask;

final class SmsRegisterClearInputTask extends PriorityTask {
    final SmsRegisterCallback owner;

    SmsRegisterClearInputTask(SmsRegisterCallback smsRegisterCallback, String name, int priority) {
        super(name, priority);
        this.owner = smsRegisterCallback;
    }

    @Override
    public final void run() {
        this.owner.fragment.codeInput.setText("");
    }
}
