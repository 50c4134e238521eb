/*
 * Reacts to a flex-parameter change notification off the notifying thread. WaLogSwitch queues it,
 * and when the notification's JSON payload names the native_wa_log key, it reads that key's
 * current value from DynamicConfigCenter and passes it back to WaLogSwitch.applyConfig.
 */
package cn.brivovia.library.stat.wa;

import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.library.component.dynamicconfig.DynamicConfigCenter;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.task.TaskPriorityLevel;
import cn.brivovia.library.task.PriorityTask;

import org.json.JSONException;
import org.json.JSONObject;

final class FlexParamChangeTask extends PriorityTask {
    final Notification2 notification;
    final WaLogSwitch waLogSwitch;

    FlexParamChangeTask(WaLogSwitch waLogSwitch, int i, TaskPriorityLevel priorityLevel, Notification2 notification) {
        super(i, priorityLevel);
        this.waLogSwitch = waLogSwitch;
        this.notification = notification;
    }

    @Override // cn.brivovia.library.task.PriorityTask
    public final void run() {
        WaLogSwitch waLogSwitch = this.waLogSwitch;
        Notification2 notification = this.notification;
        // Notifications with any other id are ignored.
        if ("base_biz_flex_param_changes".equals(notification.id)) {
            String string = notification.bundle.getString("jsonObject");
            try {
                // The payload only says which keys changed; the value itself is read from the
                // config center, not from the payload.
                if (new JSONObject(string).has("native_wa_log")) {
                    waLogSwitch.applyConfig(DynamicConfigCenter.getInstance().getString("native_wa_log"));
                }
            } catch (JSONException e) {
                // A malformed payload is logged and dropped, so the switch keeps its previous
                // state.
                StatLogger.error("WaLogFlex# onReceiveMessage FLEX_PARAMS_KEY_WALOG JSONException:" + e);
            }
        }
    }
}
