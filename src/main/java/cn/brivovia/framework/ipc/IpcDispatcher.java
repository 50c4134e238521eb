package cn.brivovia.framework.ipc;

import android.os.Bundle;

/**
 * Sends jobs to the other process: from the main process through foreProxy (set up by
 * IpcInitManager), from the core process through BackProcessProxy.
 */
public final class IpcDispatcher {
    private static final IpcDispatcher instance = new IpcDispatcher();
    public ForeProcessProxy foreProxy;
    /** Told when the main process's pipe connects. */
    public ConnectCallback connectCallback;

    public static IpcDispatcher getInstance() {
        return instance;
    }

    /** Sends a job; false when it could not be handed over. */
    public boolean send(Class<? extends BusinessRequest> business, ResponseCallback callback, Bundle bundle) {
        if (ProcessIdentity.getInstance().isMainProcess()) {
            return foreProxy != null && foreProxy.send(business, callback, bundle);
        }
        return BackProcessProxy.send(business, callback, bundle);
    }

    /**
     * Runs a job and returns its answer; the answer holds "ipc_error" = true when the pipe is
     * down (the main process answers null while it is still connecting).
     */
    public Bundle sendSync(Class<? extends BusinessRequest> business, Bundle bundle) {
        if (ProcessIdentity.getInstance().isMainProcess()) {
            if (foreProxy == null) {
                Bundle error = new Bundle();
                error.putBoolean(ForeProcessProxy.KEY_IPC_ERROR, true);
                return error;
            }
            return foreProxy.sendSync(business, bundle);
        }
        return BackProcessProxy.sendSync(business, bundle);
    }

    /** True while the pipe to the other process is connected. */
    public boolean isAvailable() {
        if (ProcessIdentity.getInstance().isMainProcess()) {
            return foreProxy != null && foreProxy.connected;
        }
        return BackProcessProxy.isConnected();
    }
}
