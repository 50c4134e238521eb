package cn.brivovia.framework.monitor;

import android.content.Context;
import android.content.SharedPreferences;

import cn.brivovia.framework.BrivoViaClientApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The traffic counted per game, kept in the "app_monitor" preferences as
 * "wifi,gprs,startTime,endTime" per package.
 */
public final class AppMonitor {
    private SharedPreferences prefs() {
        return BrivoViaClientApplication.getInstance().getSharedPreferences("app_monitor", Context.MODE_PRIVATE);
    }

    public List<NetworkMonitorApp> getNetworkMonitorApps() {
        List<NetworkMonitorApp> apps = new ArrayList<NetworkMonitorApp>();
        for (Map.Entry<String, ?> e : prefs().getAll().entrySet()) {
            if (!(e.getValue() instanceof String)) {
                continue;
            }
            String[] parts = ((String) e.getValue()).split(",");
            if (parts.length != 4) {
                continue;
            }
            NetworkMonitorApp app = new NetworkMonitorApp();
            app.pkgName = e.getKey();
            try {
                app.wifi = Long.parseLong(parts[0]);
                app.gprs = Long.parseLong(parts[1]);
                app.startTime = Long.parseLong(parts[2]);
                app.endTime = Long.parseLong(parts[3]);
            } catch (NumberFormatException ex) {
                continue;
            }
            apps.add(app);
        }
        return apps;
    }

    /** Forgets the counts of an uninstalled package. */
    public void removePackage(String pkgName) {
        prefs().edit().remove(pkgName).apply();
    }
}
