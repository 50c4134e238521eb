/*
 * Client end of the cross-process pipe: it binds to BackProcessProxy and sends requests, named by
 * their class's canonical name, through the remote interface it receives. Connection work runs on
 * a single-thread executor, so ConnectTasks execute one at a time in submission order. A task that
 * finds the state DISCONNECTED binds, then blocks on lock until ForeServiceConnection records the
 * outcome and calls notifyAll. Requests made before the connection is ready travel inside a
 * ConnectTask and are sent once the bind attempt ends. remoteService and localStub are static and
 * shared by all instances, while state is per instance.
 */
package cn.brivovia.framework.ipc;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;

import cn.brivovia.library.stat.PerformanceStat;
import cn.brivovia.library.stat.log.StatLogger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 启动到BackProcessProxy的Service的bind
 */
public final class ForeProcessProxy {
    Context context;
	
    static RemoteInterface remoteService;
    /** 作为管道服务端的callback */
    static RemoteInterface localStub;
    
	static final String KEY_IPC_ERROR = "ipc_error";
	
    public static final int DISCONNECTED = -1;
    public static final int CONNECTING = 0;
    public static final int CONNECTED = 1;
    
    /**
     * Moves from DISCONNECTED to CONNECTING in ConnectTask, to CONNECTED in ForeServiceConnection,
     * and back to DISCONNECTED through resetConnection.
     */
    int state = DISCONNECTED;//ServiceConnection的连接状态 
    public boolean connected = false;
    /**
     * Set by ForeServiceConnection when handing over the local stub fails. A request-less
     * ConnectTask consumes it and queues a fresh bind attempt.
     */
    volatile boolean reconnectPending = false;

    final Object lock = new Object();
    
    public ExecutorService executor = null;

    public ForeProcessProxy(Context ctx) {
        context = ctx;
        executor = Executors.newSingleThreadExecutor(new ConnectThreadFactory(this));
    }

    public final boolean send(Class<? extends BusinessRequest> business, ResponseCallback callback, Bundle bundle) {
        boolean res = true;
        // Returns true when the request is queued for later, and false only when a direct call on
        // a connected remote throws. A queued request is dropped if binding then fails.
        if (state == CONNECTED && remoteService != null) {
            try {
                remoteService.send(business.getCanonicalName(), bundle, callback);
            } catch (Throwable e) {
                res = false;
            }
        } else {
            executor.execute(new ConnectTask(business, callback, bundle));
        }
        return res;
    }

    /** 正在连接时返回null */
    public final Bundle sendSync(Class<? extends BusinessRequest> business, Bundle bundle) {
        Bundle result = null;
        // While disconnected, a bind is started in the background but this call does not wait for
        // it and returns an error bundle at once.
        if (state == DISCONNECTED) {
            StatLogger.log("ForeProcessProxy# process pipe not connected");
            executor.execute(new ConnectTask());
            result = new Bundle();
            result.putBoolean(KEY_IPC_ERROR, true);
        } else if (state == CONNECTED && remoteService != null) {
            Bundle data;
            if (bundle !=null) {
                data = bundle;
            } else {
                data = new Bundle(); 
            }
            try {
                result = remoteService.sendSync(business.getCanonicalName(), data);
            } catch (Throwable e) {
                result = new Bundle();
                result.putBoolean(KEY_IPC_ERROR, true);
            }
        }
        return result;
    }
    
    public ConnectCallback connectListener;
    
    ServiceConnection connection = new ForeServiceConnection(this);

    static void resetConnection(ForeProcessProxy ipcServiceAccess) {
        ipcServiceAccess.state = DISCONNECTED;
        remoteService = null;
        localStub = null;
        ipcServiceAccess.connected = false;
    }

    public final class ConnectTask implements Runnable {
        private Class requestClass;
        private ResponseCallback callback;
        private Bundle data;
        
        public ConnectTask() {
        }
        
        public ConnectTask(final Class<? extends BusinessRequest> business, final ResponseCallback callback, final Bundle bundle) {
            this.requestClass = business;
            this.callback = callback;
            this.data = bundle;
        }
        
        @Override
        public final void run() {
            switch (state) {
            case CONNECTED:
            case CONNECTING:
                if (requestClass != null) {
                    StatLogger.log("ForeProcessProxy# connTask run send");
                    send(requestClass , callback, data);
                }
                break;
            case DISCONNECTED:
                long begin = System.currentTimeMillis();
                state = CONNECTING;
                Intent intent = new Intent(context, BackProcessProxy.class);
                try {
                    // BIND_AUTO_CREATE starts BackProcessProxy if it is not running. If the bind
                    // throws or returns false, the state is reset and this task's request is dropped.
                    if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
                        resetConnection(ForeProcessProxy.this);
                        break;
                    }
                } catch (Exception e) {//We failed to bind to the service.
                    resetConnection(ForeProcessProxy.this);
                    break;
                }
                // Android delivers ServiceConnection callbacks on the main thread, so this
                // executor thread can block here. Rechecking state inside the lock means a
                // callback that already changed state causes no wait. Otherwise the thread waits,
                // with no timeout, until notifyAll.
                if (state == CONNECTING) {
                    // 等待 ServiceConnection 回调唤醒
                    synchronized (lock) {
                        try {
                            if (state == CONNECTING) {
                                StatLogger.log("ForeProcessProxy# connTask Lock wait");
                                lock.wait();
                            }
                        } catch (InterruptedException e) {
                        }
                    }
                    long delay = System.currentTimeMillis() - begin;
                    PerformanceStat.getInstance().recordTiming("IPCConnDur", delay);
                }
                // A task carrying a request needs no flag, since send sees DISCONNECTED after a
                // failed hand-over and queues it again. A bare task checks reconnectPending.
                // Example: sendSync while disconnected queues a bare task, setRemoteStub throws,
                // and ForeServiceConnection sets the flag, so this branch queues one more task
                // that binds again.
                if (requestClass != null) {
                    StatLogger.log("ForeProcessProxy# connTask run send");
                    send(requestClass , callback, data);
                }
                else {
                    if (reconnectPending) {
                        executor.execute(new ConnectTask());
                        reconnectPending = false;
                    }
                }
            }           
        }
    }
}
