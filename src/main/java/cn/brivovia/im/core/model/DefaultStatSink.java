package cn.brivovia.im.core.model;

import cn.brivovia.im.core.stat.StatReporter;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps, per event, the time it was last seen; getCounter gives the milliseconds since then (-1
 * for an event never seen). Events with parameters go to StatReporter's sink, if any.
 */
public final class DefaultStatSink implements StatReporter.StatSink {

    private final Map<String, Long> times = new HashMap<String, Long>();

    @Override
    public synchronized void onEvent(String eventId) {
        times.put(eventId, System.currentTimeMillis());
    }

    @Override
    public void onEventWithParams(String eventId, Map<String, String> attributes) {
        onEvent(eventId);
    }

    @Override
    public synchronized long getCounter(String eventId) {
        Long t = times.get(eventId);
        return t == null ? -1L : System.currentTimeMillis() - t;
    }
}
