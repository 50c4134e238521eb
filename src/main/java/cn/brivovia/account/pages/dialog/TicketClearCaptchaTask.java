package cn.brivovia.account.pages.dialog;

import cn.brivovia.library.task.PriorityTask;

/**
 * Empties the captcha field. It is queued as a task instead of being set directly from the
 * callback.
 */
final class TicketClearCaptchaTask extends PriorityTask {
    final TicketLoginCallback owner;

    TicketClearCaptchaTask(TicketLoginCallback owner, String name, int priority) {
        super(name, priority);
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.page.captchaEdit.setText("");
    }
}
