/*
 * Starts a UC core SetupTask and sets a fallback. Twenty seconds later it posts a PostResultTask,
 * which notifies the load listeners only if no switch or exception event has done so already.
 * SwitchCallback later turns the start time saved here into an elapsed duration.
 */
package cn.brivovia.library.component.browser.webcore;

import cn.brivovia.im.config.ImFeatureFlags;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.TaskPriority;

import com.uc.webview.export.utility.SetupTask;

/**
 * Starts the setup task and posts the load result after 20 seconds
 * in case no other result arrived before.
 */
public final class SetupStarter implements Runnable {
    final UCCoreLoader loader;
    final SetupTask task;

    public SetupStarter(UCCoreLoader loader, SetupTask task) {
        this.loader = loader;
        this.task = task;
    }

    @Override
    public final void run() {
        // With a null task nothing starts and no fallback is posted, so this starter never
        // notifies the listeners.
        if (this.task != null) {
            // The time is recorded before start so that the duration SwitchCallback reports covers
            // the whole setup.
            this.loader.startTime = System.currentTimeMillis();
            String str = ImFeatureFlags.u3CoreKey;
            boolean testEnabled = ImFeatureFlags.isTestEnabled();
            this.task.start();
            TaskExecutor.postDelayed(20000L, new PostResultTask(this.loader, "UCCoreWrap[postResult]", TaskPriority.HIGH));
        }
    }
}
