/*
 * Holds the hijack-defense settings: an on flag and a map from one download host name to another.
 * The constructor registers for flexible-parameter change notifications, fills in built-in host
 * pairs and applies the current dynamic config. Each later notification queues a
 * HijackConfigUpdateTask, which calls applyConfig again in the background.
 */
package cn.brivovia.gamemanager.download;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.genericframework.basic.NotificationListener;
import cn.brivovia.library.component.dynamicconfig.DynamicConfigCenter;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.TaskPriorityLevel;
import cn.brivovia.library.task.TaskPriority;

public final class HijackDefenseManager implements NotificationListener {
    static HijackDefenseManager instance;
    private boolean enabled = false;
    /**
     * Replaced with a new map whenever a config carries a hostsMap object, so any reference taken
     * earlier keeps the old pairs.
     */
    Map<String, String> hostsMap = null;

    HijackDefenseManager() {
        Framework.getInstance().getNavigator().registerNotification("base_biz_flex_param_changes", this);
        this.hostsMap = new HashMap<>();
        // Built-in pairs used until a config with hostsMap arrives; that config replaces them all
        // rather than merging.
        this.hostsMap.put("down5.game.vendor.example", "gproxy.vendor.example");
        this.hostsMap.put("gproxy.search.example", "gproxy.vendor.example");
        this.hostsMap.put("down2.game.vendor.example", "gamedown2.vendor.example");
        this.hostsMap.put("downmirror.game.vendor.example", "downmirror.game.vendor.example");
        this.hostsMap.put("gproxy1.search.example", "gproxy1.vendor.example");
        this.hostsMap.put("down4.game.vendor.example", "gamedown4.vendor.example");
        applyConfig(DynamicConfigCenter.getInstance().getString("native_hijack_defense"));
    }

    /**
     * Empty input changes nothing. An isOpen of 1 sets enabled; any other value leaves it as it
     * was.
     */
    final void applyConfig(String str) {
        if (!TextUtils.isEmpty(str)) {
            try {
                JSONObject config = new JSONObject(str);
                int optInt = config.optInt("isOpen");
                StatLogger.debug("isOpen:" + optInt, new Object[0]);
                if (optInt == 1) {
                    this.enabled = true;
                }
                JSONObject hosts = config.optJSONObject("hostsMap");
                if (hosts != null) {
                    Iterator<String> keys = hosts.keys();
                    if (keys != null) {
                        // A fresh map is filled instead of the old one being cleared. Example:
                        // {"hostsMap":{"a":"b"}} leaves only a → b.
                        this.hostsMap = new HashMap<>();
                        while (keys.hasNext()) {
                            String key = keys.next();
                            this.hostsMap.put(key, hosts.optString(key));
                            StatLogger.debug(key + ":" + hosts.optString(key), new Object[0]);
                        }
                    }
                }
            } catch (Exception e) {
                // Failures are logged; enabled may already have been set before the failure.
                StatLogger.error("HijackDefense# onReceiveMessage FLEX_PARAMS_KEY_HIJACK_DEFENSE JSONException:" + e);
            }
        }
    }

    @Override
    public final void onNotify(Notification2 notification) {
        // The work is handed to the task executor at background priority instead of running on the
        // notifying thread.
        TaskExecutor.execute(new HijackConfigUpdateTask(this, TaskPriority.BACKGROUND, TaskPriorityLevel.LOWER, notification));
    }
}
