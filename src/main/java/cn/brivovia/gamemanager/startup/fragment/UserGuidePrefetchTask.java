/*
 * Queues a start of the SplashUpdateTask singleton as a PriorityTask built with a caller-chosen
 * priority and TaskPriorityLevel. It passes the application instance, so running it does not
 * depend on the guide fragment being attached.
 */
package cn.brivovia.gamemanager.startup.fragment;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.startup.init.task.SplashUpdateTask;
import cn.brivovia.library.task.PriorityTask;
import cn.brivovia.library.task.TaskPriorityLevel;

final class UserGuidePrefetchTask extends PriorityTask {
    final UserGuideFragment fragment;

    UserGuidePrefetchTask(UserGuideFragment userGuideFragment, int priority, TaskPriorityLevel taskType) {
        super(priority, taskType);
        this.fragment = userGuideFragment;
    }

    @Override // cn.brivovia.library.task.PriorityTask
    public final void run() {
        SplashUpdateTask.getInstance().start(BrivoViaClientApplication.getInstance());
    }
}
