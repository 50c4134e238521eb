/*
 * Adapts an InitTask for TaskExecutor when queueInitTask runs after start-up completes; a null
 * task does nothing.
 */
package cn.brivovia.gamemanager.startup.init;

import cn.brivovia.gamemanager.startup.init.flow.InitTask;

final class InitTaskRunnable implements Runnable {
    final InitTask task;

    InitTaskRunnable(InitTask initTask) {
        this.task = initTask;
    }

    @Override
    public void run() {
        if (task == null) {
            return;
        }
        task.execute();
    }
}
