/*
 * Adapts an InitTask into a PriorityTask so it can be scheduled with the given priority and level;
 * run just delegates to the step's execute.
 */
package cn.brivovia.gamemanager.startup.init;

import cn.brivovia.gamemanager.startup.init.flow.InitTask;
import cn.brivovia.library.task.PriorityTask;
import cn.brivovia.library.task.TaskPriorityLevel;

final class DelayInitStepTask extends PriorityTask {

    final DelayInitTaskFlow owner;
    final InitTask callback;

    DelayInitStepTask(DelayInitTaskFlow delayinittaskflow, int priority, TaskPriorityLevel tp2, InitTask inittask) {
        super(priority, tp2);
        owner = delayinittaskflow;
        callback = inittask;
    }

    @Override
    public final void run() {
        callback.execute();
    }
}
