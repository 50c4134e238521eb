/*
 * Runs the system config request on an executor thread. Afterwards it fires and clears any
 * callback a waiting caller installed, which wakes that caller through SystemConfigCallback.
 */
package cn.brivovia.account.config;

import cn.brivovia.library.task.PriorityTask;
import cn.brivovia.library.task.TaskPriorityLevel;

final class SystemConfigTask extends PriorityTask {
    SystemConfigTask(int id, TaskPriorityLevel p) {
        super(id, p);
    }

    @Override
    public final void run() {
        SystemConfigCtrl.requestSystemConfig();
        if (SystemConfigCtrl.callback != null) {
            SystemConfigCtrl.callback.onResult(true);
            SystemConfigCtrl.callback = null;
        }
    }
}
