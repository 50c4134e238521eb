/*
 * Delivers the result of the player update to the listeners of one ApolloUpdater, as a prioritized
 * task. The success flag fixed at construction picks onSucceeded or onFailed for every listener.
 * The owner's done flag, shared with ApolloTimeoutTask, lets only the first notification through.
 */
package cn.brivovia.library.component.browser.webcore;

import cn.brivovia.library.task.PriorityTask;

final class ApolloNotifyTask extends PriorityTask {

    final ApolloUpdater owner;
    final boolean success;

    ApolloNotifyTask(ApolloUpdater owner, String name, int priority, boolean success) {
        super(name, priority);
        this.owner = owner;
        this.success = success;
    }

    @Override
    public final void run() {
        // Once any notify task has set done, every later one for the same owner returns without
        // calling listeners, so a success arriving after the timeout's failure is dropped.
        if (!owner.done) {
            owner.done = true;
            if (owner.listeners.size() > 0) {
                for (ApolloUpdater.ResultListener listener : owner.listeners) {
                    // Null entries in the listener list are skipped.
                    if (listener != null) {
                        if (success) {
                            listener.onSucceeded();
                        } else {
                            listener.onFailed();
                        }
                    }
                }
            }
        }
    }
}
