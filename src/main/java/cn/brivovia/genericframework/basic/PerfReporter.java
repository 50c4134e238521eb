/*
 * Passes a stat event to the statListener field, copying the properties into a new HashMap.
 * Nothing happens while no listener is set.
 */
package cn.brivovia.genericframework.basic;

import java.util.HashMap;
import java.util.Map;

/**
 * 性能统计服务，交给设置的 StatListener 上报
 */
public class PerfReporter {
    StatListener statListener;

    public final void report(String playId, Map<String, String> properties) {
        if (statListener != null) {
            statListener.reportEvent(playId, new HashMap<String, String>(properties));
        }
    }
}
