/*
 * Background task that answers a flexible-parameter change notification by reloading the
 * hijack-defense settings into its HijackDefenseManager. It acts only when the changed keys
 * include native_hijack_defense.
 */
package cn.brivovia.gamemanager.download;

import org.json.JSONException;
import org.json.JSONObject;

import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.library.component.dynamicconfig.DynamicConfigCenter;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.task.PriorityTask;
import cn.brivovia.library.task.TaskPriorityLevel;

final class HijackConfigUpdateTask extends PriorityTask {
    final HijackDefenseManager manager;
    final Notification2 notification;

    HijackConfigUpdateTask(HijackDefenseManager hijackDefenseManager, int i, TaskPriorityLevel taskLevel, Notification2 notification) {
        super(i, taskLevel);
        this.manager = hijackDefenseManager;
        this.notification = notification;
    }

    @Override
    public final void run() {
        HijackDefenseManager hijackDefenseManager = this.manager;
        Notification2 notification = this.notification;
        // Other notification ids are ignored.
        if ("base_biz_flex_param_changes".equals(notification.id)) {
            String string = notification.bundle.getString("jsonObject");
            try {
                // The payload is used only to test for the key; the value applied is read fresh
                // from DynamicConfigCenter.
                if (new JSONObject(string).has("native_hijack_defense")) {
                    hijackDefenseManager.applyConfig(DynamicConfigCenter.getInstance().getString("native_hijack_defense"));
                }
            } catch (JSONException e) {
                // A malformed payload is logged and the current settings stay as they are.
                StatLogger.error("HijackDefense# onReceiveMessage FLEX_PARAMS_KEY_HIJACK_DEFENSE JSONException:" + e);
            }
        }
    }
}
