/*
 * Runs the delayed-initialization flow as a prioritized task: run logs a timing line and then
 * executes the shared DelayInitTaskFlow instance.
 */
package cn.brivovia.gamemanager.startup.adapter;

import android.util.Log;

import cn.brivovia.gamemanager.startup.init.DelayInitTaskFlow;
import cn.brivovia.library.task.PriorityTask;

/**
 * 异步延迟初始化任务
 */
final class DelayInitTask extends PriorityTask {
    final InitController controller;

    /**
     * The debug name and priority go to PriorityTask, which the executor uses to order this task.
     */
    DelayInitTask(InitController controller, String debugName, int priority) {
        super(debugName, priority);
        this.controller = controller;
    }

    @Override
    public final void run(){
        Log.d("init_time#", "DelayInitTaskFlow.getInstance().execute()");
        DelayInitTaskFlow.getInstance().execute();
    }
}
