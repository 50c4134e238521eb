/*
 * Wraps a whole InitTaskFlow in a PriorityTask; InitManager.start submits one at high priority to
 * run its top-level flow.
 */
package cn.brivovia.gamemanager.startup.init;

import cn.brivovia.gamemanager.startup.init.flow.InitTaskFlow;
import cn.brivovia.library.task.PriorityTask;
import cn.brivovia.library.task.TaskPriorityLevel;

final class InitFlowTask extends PriorityTask {

    final InitTaskFlow flow;

    InitFlowTask(int priority, TaskPriorityLevel tp2, InitTaskFlow inittaskflow) {
        super(priority, tp2);
        flow = inittaskflow;
    }

    @Override
    public final void run() {
        flow.execute();
    }
}
