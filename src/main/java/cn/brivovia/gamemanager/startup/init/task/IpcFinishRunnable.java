/*
 * Final step after IPC connects. It marks the manager initialized before calling flushPending,
 * which does nothing while the flag is false. It then broadcasts "on_init_finish" and detaches the
 * listener from the dispatcher.
 */
package cn.brivovia.gamemanager.startup.init.task;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.Notification2;

final class IpcFinishRunnable implements Runnable {
    final IpcConnectListener connectListener;

    IpcFinishRunnable(IpcConnectListener connectListener) {
        this.connectListener = connectListener;
    }

    public final void run() {
        connectListener.owner.initialized = true;

        connectListener.owner.flushPending();

        Framework.getInstance().getNavigator().sendNotification(Notification2.create("on_init_finish", null));

        connectListener.ipcManager.connectCallback = null;
    }
}
