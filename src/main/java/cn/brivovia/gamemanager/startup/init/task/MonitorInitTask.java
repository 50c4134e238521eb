/*
 * Initializes network utilities when prepared and, when finished, builds a package monitor seeded
 * with the system package list and registers it with the system service registry in a disabled
 * state.
 */
package cn.brivovia.gamemanager.startup.init.task;

import android.content.Context;

import cn.brivovia.framework.monitor.MonitorManager;
import cn.brivovia.gamemanager.system.service.SystemServiceRegistry;
import cn.brivovia.library.network.NetworkUtil;
import cn.brivovia.library.util.PackageUtils;

public final class MonitorInitTask extends BaseInitTask {
    static MonitorInitTask instance;

    @Override
    protected final void onPrepare(final Context context) {
        NetworkUtil.init();
    }

    @Override
    protected final void onExecute(final Context context) {
    }

    @Override
    protected final void onFinish(final Context context) {
        final MonitorManager monitorManager = new MonitorManager();
        if (monitorManager.monitor == null) {
            // PackageMonitor is an inner class, so it is created through the owning MonitorManager
            // instance.
            monitorManager.monitor = monitorManager.new PackageMonitor();
            monitorManager.monitor.setSystemPackages(PackageUtils.getSystemPackages());
        }
        monitorManager.monitor.enabled = false;
        SystemServiceRegistry.register(monitorManager.monitor);
    }
}
