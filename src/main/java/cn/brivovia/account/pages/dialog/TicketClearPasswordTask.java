package cn.brivovia.account.pages.dialog;

import cn.brivovia.library.task.PriorityTask;

/**
 * Empties the password field. It is queued as a task instead of being set directly from the
 * callback.
 */
final class TicketClearPasswordTask extends PriorityTask {
    final TicketLoginCallback owner;

    TicketClearPasswordTask(TicketLoginCallback owner, String str, int i) {
        super(str, i);
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.page.passwordEdit.setText("");
    }
}
