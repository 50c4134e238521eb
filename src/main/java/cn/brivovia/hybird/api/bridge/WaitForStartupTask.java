/*
 * Blocks the thread running it, polling StartupState.isActive every 50 ms until it is true, with
 * no timeout.
 */
package cn.brivovia.hybird.api.bridge;

import android.os.SystemClock;

import cn.brivovia.gamemanager.startup.StartupState;
import cn.brivovia.library.task.PriorityTask;
import cn.brivovia.library.task.TaskPriorityLevel;

final class WaitForStartupTask extends PriorityTask {
    WaitForStartupTask(int taskType, TaskPriorityLevel priority) {
        super(taskType, priority);
    }

    @Override
    public final void run() {
        // Block until startup has finished.
        while (!StartupState.isActive) {
            // SystemClock.sleep ignores interrupts, so interrupting the thread does not end the
            // wait.
            SystemClock.sleep(50L);
        }
    }
}
