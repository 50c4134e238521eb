/*
 * Turns package-local push broadcasts into stat reports and module dispatches. A message command
 * carries a JSON body whose text field is itself a JSON string. After a receive event is logged,
 * the inner object's module and moduleData go to AgooListenerRegistry. Registered and error
 * commands only produce stat reports through AgooStats.
 */
package cn.brivovia.agoo.adapt;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.brivovia.agoo.control.AgooListenerRegistry;
import cn.brivovia.agoo.stat.AgooStats;
import cn.brivovia.im.config.ImFeatureFlags;
import cn.brivovia.library.stat.wa.WaEventKey;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles cn.brivovia.agoopush broadcasts. Only the message, registered and error commands are
 * acted on; unregistered and any other command are dropped.
 */
public class AgooMessageReceiver extends BroadcastReceiver {
    public void onReceive(Context context, Intent intent) {
        WaEventKey event;
        // Stays null when the inner JSON has no moduleData key, and is passed to dispatchMessage
        // as it is.
        String moduleData = null;
        if (intent != null && intent.getAction().equals("cn.brivovia.agoopush")) {
            String command = intent.getStringExtra("command");
            String agooKey = ImFeatureFlags.agooKey;
            ImFeatureFlags.isTestEnabled();
            if (TextUtils.equals(command, "message")) {
                String msgSource = intent.getStringExtra("msg_source");
                String message = intent.getStringExtra("message");
                String msgId = intent.getStringExtra("msg_id");
                String taskId = intent.getStringExtra("task_id");
                String messageKey = ImFeatureFlags.agooKey;
                ImFeatureFlags.isTestEnabled();
                AgooListenerRegistry instance = AgooListenerRegistry.InstanceHolder.getInstance();
                // An empty or missing message is reported as ERROR_EMPTY, and nothing is
                // dispatched.
                if (TextUtils.isEmpty(message)) {
                    AgooStats.reportError("ERROR_EMPTY");
                } else {
                    String parseKey = ImFeatureFlags.agooKey;
                    ImFeatureFlags.isTestEnabled();
                    try {
                        // Parses twice, first the outer object and then its text string. A missing
                        // text field yields an empty string, which the inner parse rejects, so it
                        // ends in the ERROR_JSON branch. For example, a text value of
                        // {"module":"im"} dispatches module im with a null moduleData.
                        JSONObject payload = new JSONObject(message);
                        String text = payload.optString("text");
                        JSONObject content = new JSONObject(text);
                        String module = content.has("module") ? content.optString("module") : null;
                        if (content.has("moduleData")) {
                            moduleData = content.optString("moduleData");
                        }
                        event = WaEventKey.forAction("receive");
                        event.putSanitized("type", module);
                        event.putSanitized("source", msgSource);
                        event.putSanitized("task_id", taskId);
                        event.putSanitized("msg_id", msgId);
                        // The event is logged before dispatch, with type holding the module name
                        // or null.
                        AgooStats.reportCorePageView(event);
                        instance.dispatchMessage(module, moduleData);
                    } catch (JSONException e) {
                        AgooStats.reportError("ERROR_JSON");
                        return;
                    }
                }
            } else if (TextUtils.equals(command, "registered")) {
                // Code 0 is the one used for the registered callback, while the handler's register
                // timeout reports code 2.
                AgooStats.reportRegisterResult(intent.getStringExtra("device_id"), "0");
            } else if (TextUtils.equals(command, "error")) {
                String errorId = intent.getStringExtra("error_id");
                String errorKey = ImFeatureFlags.agooKey;
                ImFeatureFlags.isTestEnabled();
                AgooStats.reportError(errorId);
            }
        }
    }
}
