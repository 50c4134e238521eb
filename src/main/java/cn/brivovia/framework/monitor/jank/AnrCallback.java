package cn.brivovia.framework.monitor.jank;

import com.uc.crashsdk.jank.AnrListener;

/**
 * Writes the stack of each detected ANR on the monitor's executor.
 */
final class AnrCallback implements AnrListener {
    final JankMonitor owner;

    AnrCallback(JankMonitor owner) {
        this.owner = owner;
    }

    @Override
    public final void onAnr(String stackTrace) {
        owner.executor.execute(new AnrStackRunnable(this, stackTrace));
    }
}
