/*
 * Posted task that closes the one-key bind page's wait dialog when run.
 */
package cn.brivovia.account.pages.bind;

import cn.brivovia.library.task.PriorityTask;

final class DismissWaitRunnable extends PriorityTask {
    final QuickBindCallback callback;

    DismissWaitRunnable(QuickBindCallback quickBindCallback, String name, int priority) {
        super(name, priority);
        this.callback = quickBindCallback;
    }

    @Override
    public final void run() {
        this.callback.fragment.dismissWaitDialog();
    }
}
