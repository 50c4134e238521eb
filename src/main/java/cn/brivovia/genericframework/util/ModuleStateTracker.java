/*
 * Logs the time between calls: each track() reports the milliseconds since the previous call, or
 * since construction for the first one.
 */
package cn.brivovia.genericframework.util;

import android.os.SystemClock;
import android.util.Log;

/**
 * 记录模块加载每一步用的时间
 */
public final class ModuleStateTracker {
    private final String moduleId;
    /**
     * elapsedRealtime is monotonic and keeps counting in deep sleep, so wall-clock changes do not
     * skew a step.
     */
    private long last = SystemClock.elapsedRealtime();

    public ModuleStateTracker(String moduleId) {
        this.moduleId = moduleId;
    }

    public void track() {
        long now = SystemClock.elapsedRealtime();
        Log.d("ModuleStateTracker", moduleId + " step took " + (now - last) + "ms");
        last = now;
    }
}
