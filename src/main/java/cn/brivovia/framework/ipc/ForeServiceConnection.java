/*
 * Receives the bind result for ForeProcessProxy and publishes the remote interface and the new
 * state. It then wakes the ConnectTask waiting on the proxy's lock, whether the connection
 * succeeded or not.
 */
package cn.brivovia.framework.ipc;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import cn.brivovia.library.stat.PerformanceStat;
import cn.brivovia.library.stat.log.StatLogger;

final class ForeServiceConnection implements ServiceConnection {

    final ForeProcessProxy proxy;

    ForeServiceConnection(ForeProcessProxy proxy) {
        this.proxy = proxy;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        ForeProcessProxy.remoteService = RemoteInterface.Stub.asInterface(service);
        // localStub is created only when missing, and resetConnection sets it back to null, so
        // each connection after a reset gets a new ProcessPipe.
        if (ForeProcessProxy.localStub == null) {
            ForeProcessProxy.localStub = new ProcessPipe();
        }
        try {
            // State becomes CONNECTED only after setRemoteStub succeeds. If it throws, the
            // connection is reset and reconnectPending asks the waiting task to bind again.
            ForeProcessProxy.remoteService.setRemoteStub(ForeProcessProxy.localStub);
            proxy.connected = true;
            proxy.state = ForeProcessProxy.CONNECTED;
            StatLogger.log("ForeProcessProxy# ServiceConnection success");
            if (proxy.connectListener != null) {
                proxy.connectListener.onConnected();
            }
        } catch (Throwable e) {
            ForeProcessProxy.resetConnection(proxy);
            proxy.reconnectPending = true;
        }
        synchronized (proxy.lock) {
            proxy.lock.notifyAll();
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        StatLogger.log("ForeProcessProxy# onServiceDisconnected");
        ForeProcessProxy.resetConnection(proxy);
        PerformanceStat.getInstance().recordCount("IPCConnFailCount", 1L, true);
    }
}
