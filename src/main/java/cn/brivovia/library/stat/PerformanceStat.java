/*
 * Collects performance figures in one shared instance and hands them to StatAggregator under the
 * "perf" type. put keeps only the latest value per key, and recordCount adds deltas per key.
 * reportStat() then drains both maps in one locked step and sends them outside the lock. Timings
 * and immediate counts skip the maps and go out at once.
 */
package cn.brivovia.library.stat;

import cn.brivovia.library.stat.behavior.StatAggregator;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 性能打点：先在内存中记下取值和计数，reportStat时作为"perf"统计交给StatAggregator
 */
public final class PerformanceStat {
    private static final PerformanceStat instance = new PerformanceStat();
    /**
     * Insertion order is kept, so values are reported in the order their keys were first put.
     */
    private final Map<String, String> values = new LinkedHashMap<String, String>();
    private final Map<String, Long> counts = new HashMap<String, Long>();

    private PerformanceStat() {
    }

    public static PerformanceStat getInstance() {
        return instance;
    }

    /** 记下最近一次取值 */
    public synchronized void put(String key, Object value) {
        values.put(key, String.valueOf(value));
    }

    /** 立即记一条统计 */
    public void addStat(String key, String data) {
        StatAggregator.getInstance().addStatWithExtra("perf", key, data);
    }

    /** 累加计数；immediate为true时立即上报累计值 */
    public void recordCount(String key, long delta, boolean immediate) {
        long total;
        synchronized (this) {
            Long old = counts.get(key);
            // Example: with 3 stored and a delta of 2 the total is 5. With immediate the key is
            // dropped and 5 is sent; otherwise 5 is stored for the next report.
            total = (old == null ? 0L : old) + delta;
            if (immediate) {
                counts.remove(key);
            } else {
                counts.put(key, total);
            }
        }
        if (immediate) {
            reportStat(key, total);
        }
    }

    public void recordTiming(String key, long durationMs) {
        reportStat(key, durationMs);
    }

    public void reportStat(String key, long value) {
        StatAggregator.getInstance().addStatWithExtra("perf", key, String.valueOf(value));
    }

    /** 上报并清空已记下的取值和计数 */
    public void reportStat() {
        Map<String, String> v;
        Map<String, Long> c;
        synchronized (this) {
            // Copying and clearing in the same step means a figure recorded while sending goes
            // into the next report, never lost or sent twice.
            v = new LinkedHashMap<String, String>(values);
            c = new HashMap<String, Long>(counts);
            values.clear();
            counts.clear();
        }
        for (Map.Entry<String, String> e : v.entrySet()) {
            addStat(e.getKey(), e.getValue());
        }
        for (Map.Entry<String, Long> e : c.entrySet()) {
            reportStat(e.getKey(), e.getValue());
        }
    }
}
