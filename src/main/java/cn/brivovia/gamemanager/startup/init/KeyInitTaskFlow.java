/*
 * Flow holding only the key init step under the ipc-ready condition. execute times the whole
 * parent run and passes that duration to StartupStats.setKeyInitPathDur, after KeyInitStep has
 * already passed its own timing to the same setter.
 */
package cn.brivovia.gamemanager.startup.init;

import cn.brivovia.gamemanager.startup.init.flow.InitTask;
import cn.brivovia.gamemanager.startup.init.flow.InitTaskFlow;
import cn.brivovia.gamemanager.startup.init.flow.StartupStats;

/**
 * 关键启动任务流
 */
public final class KeyInitTaskFlow extends InitTaskFlow {

    private static final InitTask keyInitPath;
    static {
        keyInitPath = new KeyInitStep();
    }

    public KeyInitTaskFlow() {
        super("keyTaskFlow");
        addTask("KeyInitPath", keyInitPath, ipcReadyCondition, 5, 2);
    }
    @Override
    public final void execute() {
        long l = System.currentTimeMillis();
        super.execute();
        long l1 = System.currentTimeMillis() - l;
        StartupStats.getInstance().setKeyInitPathDur(l1);
    }


}
