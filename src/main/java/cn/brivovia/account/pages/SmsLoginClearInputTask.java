/*
 * A UI-priority task that empties the login page's SMS code field after the server rejects the
 * code (result 137). It reaches the field through its owning SmsLoginCallback.
 */
package cn.brivovia.account.pages;

import cn.brivovia.library.task.PriorityTask;

final class SmsLoginClearInputTask extends PriorityTask {
    final SmsLoginCallback owner;

    SmsLoginClearInputTask(SmsLoginCallback smsLoginCallback, String name, int priority) {
        super(name, priority);
        this.owner = smsLoginCallback;
    }

    @Override
    public final void run() {
        this.owner.fragment.codeInput.setText("");
    }
}
