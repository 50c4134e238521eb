/*
 * Runs after the delay given when it was posted (20 seconds from UCCoreLoader.loadCore). If no
 * result has been delivered yet, it posts a failure notification to the owner's listeners.
 */
package cn.brivovia.library.component.browser.webcore;

import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.TaskPriority;

final class ApolloTimeoutTask implements Runnable {
    final ApolloUpdater owner;

    ApolloTimeoutTask(ApolloUpdater u) {
        owner = u;
    }

    @Override
    public final void run() {
        // If done is already true, a result came first and nothing is posted; ApolloNotifyTask
        // checks done again, so a result delivered after this check still wins.
        if (!owner.done) {
            synchronized (owner.lock) {
                TaskExecutor.postDelayed(0, new ApolloNotifyTask(owner, "ApolloUpdateHelper[postResultForApollo]", TaskPriority.HIGH, false));
            }
        }
    }
}
