/*
 * Restarts the update task of the owning U3Updater; UpdateErrorCallback posts it with low priority
 * while retries remain.
 */
package cn.brivovia.library.component.browser.webcore;

import cn.brivovia.library.task.PriorityTask;

final class RetryTask extends PriorityTask {
    final UpdateErrorCallback owner;

    RetryTask(UpdateErrorCallback callback, String name, int priority) {
        super(name, priority);
        this.owner = callback;
    }

    @Override
    public final void run() {
        // Relies on updateTask having been set on the U3Updater before any error arrives.
        owner.manager.updateTask.start();
    }
}
