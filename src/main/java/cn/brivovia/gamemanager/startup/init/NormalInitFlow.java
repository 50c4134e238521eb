/*
 * Named init flow with a single step: the shared static NormalInitTask under "NormalInitPath",
 * which runs once ipcReadyCondition is met.
 */
package cn.brivovia.gamemanager.startup.init;

import cn.brivovia.gamemanager.startup.init.flow.InitTask;
import cn.brivovia.gamemanager.startup.init.flow.InitTaskFlow;

/**
 * 初始化流程
 *
 */
public final class NormalInitFlow extends InitTaskFlow{
    static InitTask normalInitTask = new NormalInitTask();

    public NormalInitFlow() {
        super("NormalInitTaskFlow");
        addTask("NormalInitPath", normalInitTask, ipcReadyCondition, 5, 2);
    }

}
