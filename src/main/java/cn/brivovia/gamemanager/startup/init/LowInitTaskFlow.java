/*
 * Flow that runs the low-priority init step under the ipc-ready condition. It passes 1 and 2 to
 * addTask, where the other flows here pass 5 and 2.
 */
package cn.brivovia.gamemanager.startup.init;

import cn.brivovia.gamemanager.startup.init.flow.InitTask;
import cn.brivovia.gamemanager.startup.init.flow.InitTaskFlow;

/**
 * 低优先级的任务流
 */
public final class LowInitTaskFlow extends InitTaskFlow {

    //低优先级的任务
    static InitTask lowPriorityInitPath;
    static InitTask secondaryInitPath;

    static {
        lowPriorityInitPath = new LowPriorityInitStep();
        secondaryInitPath = new PullUpInitTask();
    }

    public LowInitTaskFlow() {
        super("LowInitTaskFlow");
        addTask("LowPriorityInitPath", lowPriorityInitPath,
                ipcReadyCondition, 1, 2);
    }
}
