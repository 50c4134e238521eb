/*
 * Receives push payloads as a module name plus a body string and parses them into a PushMessage.
 * Messages that must wait, because of a positive execDelay or a start time in the future, go out
 * as the "push_msg_send_delay_message_event" notification. All others go out as the
 * "push_msg_send_message_event" message that PushMsgController handles. Both paths then record an
 * "act_agoo_push" stat and increment a per-message counter.
 */
package cn.brivovia.gamemanager.notify;

import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.agoo.control.AgooMessageListener;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.stat.wa.WaEventBody;
import cn.brivovia.library.stat.wa.WaStats;
import cn.brivovia.library.util.ToastUtil;

/**
 * 接收消息并处理
 */
public class PushMsgObserver implements AgooMessageListener {

    private static PushMsgObserver instance = null;

    private final String moduleKey = "module";
    private final String msgTypeKey = "msg_type";
    private final String idKey = "id";
    private final String subtypeKey = "subtype";

    public PushMsgObserver() {
    }

    /**
     * Lazily creates one shared observer under a class lock; because the constructor is public,
     * other instances can also be created directly.
     */
    public static PushMsgObserver getInstance() {
        if (instance == null) {
            synchronized (PushMsgObserver.class) {
                if (instance == null) {
                    instance = new PushMsgObserver();
                }
            }
        }
        return instance;
    }

    @Override
    public final void onMessage(String module, String bodyExtras) {
        // Calls with an empty module or an empty body are ignored.
        if (!TextUtils.isEmpty(module) && !TextUtils.isEmpty(bodyExtras)) {
            PushMessage message = PushMessage.parse(module, bodyExtras);
            long startTime = ToastUtil.parseTime(message.startTime);
            long now = System.currentTimeMillis();
            // For example, a start time 10 s ahead gives startTime - now = 10000 > 0, so the
            // message is delayed; a start time that parses to 0 delays only when execDelay > 0.
            boolean needDelay = message.execDelay > 0 || (startTime != 0 && startTime - now > 0);


            if (message != null) {
                StatLogger.debug("PushMsgObserver# " + message.toString());
                if (needDelay) {
                    StatLogger.debug("PushMsgObserver# need delay");
                    // Deferred messages use their own bundle key and event, separate from the key
                    // the controller reads, so the controller does not handle them directly.
                    Bundle data = new Bundle();
                    data.putParcelable("bundle_push_msg_delay_message", message);
                    Framework.getInstance().getNavigator().sendNotification("push_msg_send_delay_message_event", data);
                } else {
                    StatLogger.debug("PushMsgObserver# not need delay");
                    Bundle data = new Bundle();
                    data.putParcelable("bundle_push_msg_message", message);
                    // PushMsgController answers this message (its ControllerList entry).
                    Framework.getInstance().getNavigator().sendMessage("push_msg_send_message_event", data);
                }

                // Stats are recorded for both delayed and immediate messages, and a stat failure
                // is only logged.
                try {
                    WaEventBody body = WaEventBody.forAction("act_agoo_push");
                    body.putSanitized(moduleKey, module);
                    body.putSanitized(msgTypeKey, message.msgType);
                    body.putSanitized(idKey, message.id);
                    body.putSanitized(subtypeKey, String.valueOf(message.subtype));
                    WaStats.statEvent("ctBase", body);

                    // Joins type, subtype and id with backticks; for example msgType "OP001",
                    // subtype 2 and id "abc" give "agoo_msg`OP001`2`abc".
                    String event = String.format("agoo_msg`%s`%s`%s", message.msgType, message.subtype, message.id);
                    StatAggregator.getInstance().incrementCount(event);
                } catch (Exception e) {
                    StatLogger.error(e);
                }
            }
        }
    }
}
