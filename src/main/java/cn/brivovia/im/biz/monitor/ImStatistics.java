/*
 * Thin static front to WaStats that files every event and counter under the "im" category. Methods
 * that take a WaEventKey pass it straight through. The others build a key from an action name,
 * some adding one or two fields, and counters with a value go through statCountWithValue.
 */
package cn.brivovia.im.biz.monitor;

import cn.brivovia.library.stat.wa.WaEventBody;
import cn.brivovia.library.stat.wa.WaEventKey;
import cn.brivovia.library.stat.wa.WaStats;

/**
 * IM statistics: events and counters of the chat part, handed to the WA stats under the "im"
 * category. Counters of a kind are keyed by "kind_type".
 */
public final class ImStatistics {

    private static final String CATEGORY = "im";

    /**
     * No instances; every member is static.
     */
    private ImStatistics() {
    }

    public static void report(WaEventBody event) {
        WaStats.statEvent(CATEGORY, event);
    }

    public static void report(WaEventKey key) {
        WaStats.statCount(CATEGORY, key);
    }

    /** Counts a message event of the given type (0 bound, 1 received, 2 shown, 3 read ...). */
    public static void report(int type, int count) {
        // For example, report(2, 5) adds 5 to the counter with action "msg_2".
        count("msg_" + type, count);
    }

    public static void record(WaEventKey key) {
        WaStats.statCount(CATEGORY, key);
    }

    /** Records the entry through which the IM home was opened. */
    public static void record(String sourceId) {
        WaEventKey key = WaEventKey.forAction("enter_im");
        key.putSanitized("from", sourceId);
        WaStats.statCount(CATEGORY, key);
    }

    public static void commit(String action) {
        // The action string becomes the key's action, with no fields added.
        WaStats.statCount(CATEGORY, WaEventKey.forAction(action));
    }

    public static void recordLoginResult(String result) {
        WaEventKey key = WaEventKey.forAction("login_result");
        key.putSanitized("result", result);
        WaStats.statCount(CATEGORY, key);
    }

    public static void statAction(int type, int count) {
        count("act_" + type, count);
    }

    public static void statFail(int from, int reason) {
        // For example, statFail(3, 7) counts action "fail_3" with the field reason "7".
        WaEventKey key = WaEventKey.forAction("fail_" + from);
        key.putSanitized("reason", String.valueOf(reason));
        WaStats.statCount(CATEGORY, key);
    }

    public static void statNotification(int type, int count) {
        count("notif_" + type, count);
    }

    public static void statNotification(WaEventKey key, int count) {
        WaStats.statCountWithValue(CATEGORY, key, count);
    }

    public static void statEvent(WaEventKey key, int count) {
        WaStats.statCountWithValue(CATEGORY, key, count);
    }

    /**
     * Adds count to action notif_click, with the business type and the target id as string fields.
     */
    public static void statNotificationClick(int bizType, long targetId, int count) {
        WaEventKey key = WaEventKey.forAction("notif_click");
        key.putSanitized("biz_type", String.valueOf(bizType));
        key.putSanitized("target", String.valueOf(targetId));
        WaStats.statCountWithValue(CATEGORY, key, count);
    }

    /**
     * Shared by the typed counters: the action is a prefix plus the type, and count is the value
     * added.
     */
    private static void count(String action, int count) {
        WaStats.statCountWithValue(CATEGORY, WaEventKey.forAction(action), count);
    }
}
