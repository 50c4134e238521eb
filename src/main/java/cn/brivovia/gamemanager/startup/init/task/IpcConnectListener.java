/*
 * Connection callback that records IPC timing into StartupStats, then finishes IPC setup on a new
 * thread via IpcFinishRunnable.
 */
package cn.brivovia.gamemanager.startup.init.task;

import cn.brivovia.framework.ipc.ConnectCallback;
import cn.brivovia.framework.ipc.IpcDispatcher;
import cn.brivovia.gamemanager.startup.init.flow.StartupStats;

final class IpcConnectListener implements ConnectCallback {
    final IpcInitManager owner;
    final long startTime;
    final IpcDispatcher ipcManager;

    IpcConnectListener(IpcInitManager owner, long startTime, IpcDispatcher ipcManager) {
        this.owner = owner;
        this.startTime = startTime;
        this.ipcManager = ipcManager;
    }

    @Override
    public final void onConnected() {
        StartupStats stats = StartupStats.getInstance();
        // ipcConnTime is measured from the shared startTime, and ipcConnDur from the moment
        // initIpc began. With startTime 1000 and a connection at 1600, ipcConnDur becomes 600.
        // Each field is written only while it is still zero or below.
        long connTime = System.currentTimeMillis() - StartupStats.getInstance().startTime;
        if (stats.ipcConnTime <= 0) {
            stats.ipcConnTime = connTime;
        }
        StartupStats durStats = StartupStats.getInstance();
        long connDur = System.currentTimeMillis() - startTime;
        if (durStats.ipcConnDur <= 0) {
            durStats.ipcConnDur = connDur;
        }

        new Thread(new IpcFinishRunnable(this)).start();
    }
}
