/*
 * Receives Agoo client callbacks and re-sends each one as a broadcast on the action that
 * AgooMessageReceiver checks. A message is first logged as an agoo_receive event and only then
 * filtered. Error, registered and unregistered callbacks are forwarded unconditionally, each with
 * a single id extra.
 */
package cn.brivovia.agoo.adapt;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.brivovia.agoo.stat.AgooStats;
import cn.brivovia.agoo.wrap.BrivoViaBaseIntentService;
import cn.brivovia.im.config.ImFeatureFlags;
import cn.brivovia.library.stat.wa.WaEventKey;

import org.android.agoo.client.MessageFilter;

/**
 * Relays Agoo callbacks as cn.brivovia.agoopush broadcasts limited to this package. The command
 * extra says which callback fired.
 */
public class BrivoViaIntentService extends BrivoViaBaseIntentService {
    public void onDestroy() {
        super.onDestroy();
    }

    public void onCreate() {
        super.onCreate();
    }

    public BrivoViaIntentService() {
        String agooKey = ImFeatureFlags.agooKey;
        ImFeatureFlags.isTestEnabled();
    }

    /**
     * Extras are renamed on the way through: body becomes message, id becomes msg_id, and
     * message_source becomes msg_source. These are the keys AgooMessageReceiver reads.
     */
    protected void onMessage(Context context, Intent intent) {
        String body = intent.getStringExtra("body");
        String msgId = intent.getStringExtra("id");
        String taskId = intent.getStringExtra("task_id");
        String msgSource = intent.getStringExtra("message_source");
        // Logged before the duplicate check, so repeated and empty messages are still counted.
        WaEventKey event = WaEventKey.forAction("agoo_receive");
        event.putSanitized("source", msgSource);
        event.putSanitized("task_id", taskId);
        event.putSanitized("msg_id", msgId);
        AgooStats.reportCorePageView(event);
        String agooKey = ImFeatureFlags.agooKey;
        ImFeatureFlags.isTestEnabled();
        // Forwarded only when the body is not a repeat and is non-empty.
        if (!MessageFilter.isDuplicate(body)) {
            String bodyKey = ImFeatureFlags.agooKey;
            ImFeatureFlags.isTestEnabled();
            // A non-duplicate but empty body is dropped here. AgooMessageReceiver would otherwise
            // only report it as ERROR_EMPTY.
            if (!TextUtils.isEmpty(body)) {
                Intent broadcast = new Intent("cn.brivovia.agoopush");
                broadcast.putExtra("command", "message");
                broadcast.putExtra("message", body);
                broadcast.putExtra("msg_source", msgSource);
                broadcast.putExtra("msg_id", msgId);
                broadcast.putExtra("task_id", taskId);
                broadcast.setPackage(context.getPackageName());
                context.sendBroadcast(broadcast);
            }
        }
    }

    /**
     * AgooMessageReceiver reports error_id as the stat error code.
     */
    protected void onError(Context context, String errorId) {
        String agooKey = ImFeatureFlags.agooKey;
        ImFeatureFlags.isTestEnabled();
        Intent intent = new Intent("cn.brivovia.agoopush");
        intent.putExtra("command", "error");
        intent.putExtra("error_id", errorId);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    /**
     * When this reaches AgooMessageReceiver, the device id is reported with code 0.
     */
    protected void onRegistered(Context context, String deviceId) {
        String agooKey = ImFeatureFlags.agooKey;
        ImFeatureFlags.isTestEnabled();
        Intent intent = new Intent("cn.brivovia.agoopush");
        intent.putExtra("command", "registered");
        intent.putExtra("device_id", deviceId);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    /**
     * Sent in the same way as the other callbacks, but AgooMessageReceiver takes no action on the
     * unregistered command.
     */
    protected void onUnregistered(Context context, String deviceId) {
        String agooKey = ImFeatureFlags.agooKey;
        ImFeatureFlags.isTestEnabled();
        Intent intent = new Intent("cn.brivovia.agoopush");
        intent.putExtra("command", "unregistered");
        intent.putExtra("device_id", deviceId);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
