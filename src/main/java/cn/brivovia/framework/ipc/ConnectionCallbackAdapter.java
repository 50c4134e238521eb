/*
 * Logs a completed connection and forwards it to the dispatcher's connectCallback. The field is
 * read at call time, so a callback assigned after construction is still notified, and a null one
 * is skipped.
 */
package cn.brivovia.framework.ipc;

import cn.brivovia.library.stat.log.StatLogger;

public final class ConnectionCallbackAdapter implements ConnectCallback {
    final IpcDispatcher holder;

    public ConnectionCallbackAdapter(IpcDispatcher holder) {
        this.holder = holder;
    }

    @Override
    public final void onConnected() {
        StatLogger.log("IPC#initForeProcessProxy connected");
        if (holder.connectCallback != null) {
            holder.connectCallback.onConnected();
        }
    }
}
