/*
 * Counts started activities across the process through activity lifecycle callbacks and tells the
 * registered ForegroundCallbacks when the count goes from 0 to 1 (onForeground) or from 1 to 0
 * (onBackground). The hook is installed on the first register, so counting only starts from then
 * on.
 */
package cn.brivovia.framework.adapter;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.framework.monitor.foreground2.ForegroundCallback;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Counts the started activities of this process and tells the registered callbacks when the
 * count leaves or returns to zero.
 */
public final class ForegroundRegistry implements Application.ActivityLifecycleCallbacks {
    private static final ForegroundRegistry instance = new ForegroundRegistry();
    private final CopyOnWriteArrayList<ForegroundCallback> callbacks = new CopyOnWriteArrayList<ForegroundCallback>();
    /**
     * Number of activities started and not yet stopped since the hook was installed, never below
     * zero.
     */
    private int started;
    private boolean hooked;

    public static ForegroundRegistry getInstance() {
        return instance;
    }

    public synchronized void register(ForegroundCallback callback) {
        // This runs under the lock and only once, so repeated registers never add the hook twice.
        if (!hooked) {
            BrivoViaClientApplication.getInstance().registerActivityLifecycleCallbacks(this);
            hooked = true;
        }
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void unregister(ForegroundCallback callback) {
        callbacks.remove(callback);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The post-increment compares the old value: going from 0 to 1 fires onForeground, while
        // going from 1 to 2 fires nothing.
        if (started++ == 0) {
            for (ForegroundCallback callback : callbacks) {
                callback.onForeground();
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The guard covers an activity that started before the hook and stops after it: started
        // stays 0 and no onBackground fires.
        if (started > 0 && --started == 0) {
            for (ForegroundCallback callback : callbacks) {
                callback.onBackground();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
