/*
 * Runs as the bound Service end of the cross-process pipe. onBind hands out a ProcessPipe and
 * records the connection in static fields, and the static send methods use that pipe to reach the
 * other process. Because binder, remote and connected are static, every caller in this process
 * shares one connection. onUnbind clears all three, so later sends fail until the next bind.
 */
package cn.brivovia.framework.ipc;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import cn.brivovia.library.stat.log.StatLogger;

/**
 * 启动Service,作管道的 Server Side
 */
public class BackProcessProxy extends Service {

    private static IBinder binder;
    private static RemoteInterface remote;

    private static boolean connected = false;

    public static boolean send(Class<? extends BusinessRequest> business, ResponseCallback callback, Bundle bundle) {
        // The remote handle is read lazily from the mRemote field of the ProcessPipe created in
        // onBind and then cached. Until that field is set, remote stays null and nothing is sent.
        if (remote == null && binder != null) {
            remote = ((ProcessPipe)binder).mRemote;
        }
        // Returns true once the call is handed to remote without throwing. False means there is no
        // remote handle yet or the call threw.
        boolean res = false;
        if (remote != null) {
            try {
                remote.send(business.getCanonicalName(), bundle, callback);
                res = true;
            } catch (Throwable e) {
            }
        } else {
            StatLogger.log("BackProcessProxy# mForeProcessPipe == null");
        }
        return res;
    }
    
    public static Bundle sendSync(Class<? extends BusinessRequest> business, Bundle bundle) {
        if (remote == null && binder != null) {
            remote = ((ProcessPipe)binder).mRemote;
        }
        Bundle response;
        // Failure never yields null: a missing remote and a thrown call both return a Bundle whose
        // KEY_IPC_ERROR flag is true, so callers should check that flag.
        if (remote != null) {
            try {
                response = remote.sendSync(business.getCanonicalName(), bundle);
            } catch (Throwable e) {
                response = new Bundle();
                response.putBoolean(ForeProcessProxy.KEY_IPC_ERROR, true);
            }
            
        } else {
            StatLogger.log("BackProcessProxy# mForeProcessPipe == null");
            response = new Bundle();
            response.putBoolean(ForeProcessProxy.KEY_IPC_ERROR, true);
        }
        return response;
    }
    
    public static boolean isConnected() {
        return connected;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        StatLogger.log("IPC#BackProcessProxy onBind");
        binder = new ProcessPipe();
        connected = true;
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        StatLogger.log("IPC#BackProcessProxy onUnbind");
        binder = null;
        remote = null;
        connected = false;
        return super.onUnbind(intent);
    }
}
