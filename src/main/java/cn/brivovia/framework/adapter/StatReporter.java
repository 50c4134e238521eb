/*
 * Passes framework statistics to WaStats by copying every property of an event into a WaEventBody
 * and submitting it under the given playId.
 */
package cn.brivovia.framework.adapter;

import cn.brivovia.genericframework.basic.StatListener;
import cn.brivovia.library.stat.wa.WaEventBody;
import cn.brivovia.library.stat.wa.WaStats;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 框架 Adapter
 */
public final class StatReporter implements StatListener {

    @Override
    public final void reportEvent(String playId, HashMap<String, String> properties) {
        final WaEventBody body = WaEventBody.forAction("");
        // properties must not be null, because entrySet is called on it directly. Each entry goes
        // through putSanitized before the body is sent.
        Set<Map.Entry<String, String>> entries = properties.entrySet();
        Iterator<Map.Entry<String, String>> iterator = entries.iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            body.putSanitized(entry.getKey(), entry.getValue());
        }
        WaStats.statEvent(playId, body);
    }
}
