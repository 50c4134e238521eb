/*
 * Process-wide on/off flag for wa stats, read by every WaStats call. The first getInstance creates
 * it; the constructor registers for flex-parameter notifications and applies the current
 * native_wa_log config. Each notification is queued as a FlexParamChangeTask, which reads the
 * config again and calls applyConfig.
 */
package cn.brivovia.library.stat.wa;

import android.text.TextUtils;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.genericframework.basic.NotificationListener;
import cn.brivovia.library.component.dynamicconfig.DynamicConfigCenter;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.TaskPriorityLevel;
import cn.brivovia.library.task.TaskPriority;

import org.json.JSONObject;

public final class WaLogSwitch implements NotificationListener {
    private static WaLogSwitch instance;
    /**
     * Starts as true and stays unchanged when the config is empty or cannot be parsed.
     */
    public boolean enabled = true;

    public static WaLogSwitch getInstance() {
        if (instance == null) {
            instance = new WaLogSwitch();
        }
        return instance;
    }

    private WaLogSwitch() {
        // Registering happens before the first applyConfig, so only one instance is ever
        // registered, as long as getInstance is the only way it is created.
        Framework.getInstance().getNavigator().registerNotification("base_biz_flex_param_changes", this);
        applyConfig(DynamicConfigCenter.getInstance().getString("native_wa_log"));
    }

    @Override // cn.brivovia.genericframework.basic.NotificationListener
    public final void onNotify(Notification2 notification) {
        // Parsing is moved onto TaskExecutor at lower priority instead of running in the
        // notification callback.
        TaskExecutor.execute(new FlexParamChangeTask(this, TaskPriority.owner, TaskPriorityLevel.LOWER, notification));
    }

    final void applyConfig(String config) {
        if (!TextUtils.isEmpty(config)) {
            StatLogger.debug("WaLog#" + config, new Object[0]);
            try {
                // A missing isWaOn counts as 1. {"isWaOn":0} or any negative value turns stats
                // off; {"isWaOn":2} keeps them on.
                if (new JSONObject(config).optInt("isWaOn", 1) > 0) {
                    this.enabled = true;
                } else {
                    this.enabled = false;
                }
            } catch (Exception e) {
                // Any parse failure is only logged, and the flag keeps its value.
                StatLogger.error("WaLogFlex# onReceiveMessage FLEX_PARAMS_KEY_WALOG JSONException:" + e);
            }
        }
    }
}
