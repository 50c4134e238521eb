/*
 * Forwards breakdown events to the shared StatAggregator as subtype, value and extra strings, with
 * no further extras.
 */
package cn.brivovia.framework.monitor.crash3;

import cn.brivovia.im.config.ImFeatureFlags;
import cn.brivovia.library.stat.behavior.StatAggregator;

public final class BreakdownStats {

    static void reportBreakdown(String subtype, String value, String objExt) {
        String flag = ImFeatureFlags.crashReportKey;
        ImFeatureFlags.isTestEnabled();
        StatAggregator.getInstance().addStatWithExtras(subtype, value, objExt, null);
    }

    static void reportBreakdownRepeated(String subtype, String value, String objExt, int repeat) {
        // Adds one identical stat per occurrence, so a count of 3 becomes three entries; a repeat
        // of zero or less adds nothing.
        for (int i = 0; i < repeat; i++) {
            StatAggregator.getInstance().addStatWithExtras(subtype, value, objExt, null);
        }
    }
}
