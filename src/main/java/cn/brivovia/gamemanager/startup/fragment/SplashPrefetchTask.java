/*
 * Queues a start of the SplashUpdateTask singleton as a PriorityTask with a caller-chosen
 * priority. It passes the application instance, not the fragment's activity, so running it needs
 * no attached fragment.
 */
package cn.brivovia.gamemanager.startup.fragment;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.startup.init.task.SplashUpdateTask;
import cn.brivovia.library.task.PriorityTask;

final class SplashPrefetchTask extends PriorityTask {
    final SplashFragment fragment;

    SplashPrefetchTask(SplashFragment splashFragment, int priority) {
        super(priority);
        this.fragment = splashFragment;
    }

    @Override // cn.brivovia.library.task.PriorityTask
    public final void run() {
        SplashUpdateTask.getInstance().start(BrivoViaClientApplication.getInstance());
    }
}
