/*
 * Lists the event names whose counters StatAggregator.flush stores as high-priority rows (priority
 * 2); every other event goes into priority 3 rows.
 */
package cn.brivovia.library.stat.behavior;

import java.util.HashMap;
import java.util.Map;

final class StatPriorityTable {
    /**
     * Only the presence of a key matters; isHighPriority never reads the stored value 2.
     */
    private static final Map<String, Integer> highPriorityEvents = new HashMap();

    static {
        highPriorityEvents.put("startup", Integer.valueOf(2));
        highPriorityEvents.put("err_uuid", Integer.valueOf(2));
        highPriorityEvents.put("activate", Integer.valueOf(2));
        highPriorityEvents.put("msg_request", Integer.valueOf(2));
        highPriorityEvents.put("btn_down", Integer.valueOf(2));
        highPriorityEvents.put("btn_delete", Integer.valueOf(2));
        highPriorityEvents.put("downsuccess", Integer.valueOf(2));
        highPriorityEvents.put("downloadfailed", Integer.valueOf(2));
        highPriorityEvents.put("breakdown", Integer.valueOf(2));
        highPriorityEvents.put("jnibreakdown", Integer.valueOf(2));
        highPriorityEvents.put("unexpbreakdown", Integer.valueOf(2));
        highPriorityEvents.put("crashinit", Integer.valueOf(2));
        highPriorityEvents.put("btn_play", Integer.valueOf(2));
        highPriorityEvents.put("detail_game", Integer.valueOf(2));
        highPriorityEvents.put("ipc_conn", Integer.valueOf(2));
    }

    /**
     * Matching is exact and case-sensitive. A null event is not in the map and returns false.
     */
    public static boolean isHighPriority(String event) {
        return highPriorityEvents.get(event) != null;
    }
}
