/*
 * Relays foreground and background transitions to CrashReporter's foreground flag, but only while
 * enabled is set. The one instance lives in ForegroundMonitorHolder and is created in its static
 * initializer.
 */
package cn.brivovia.framework.monitor.foreground2;

import cn.brivovia.framework.monitor.crash.CrashReporter;

public final class ForegroundMonitor implements ForegroundCallback {

    @Override
    public final void onForeground() {
        if (enabled) {
            CrashReporter.getInstance().setForeground(true);
        }
    }

    @Override
    public final void onBackground() {
        if (enabled) {
            CrashReporter.getInstance().setForeground(false);
        }
    }

    /**
     * Starts false, so transitions before enabling are dropped, not queued.
     */
    public boolean enabled = false;

    public static final class ForegroundMonitorHolder {

        private static final ForegroundMonitor instance;

        static {
            instance = new ForegroundMonitor();
        }

        public static ForegroundMonitor getInstance() {
            return instance;
        }
    }
}
