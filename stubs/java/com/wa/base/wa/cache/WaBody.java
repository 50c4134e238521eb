// Stand-in for the statistics SDK's stored record body (no registry serves the SDK).
package com.wa.base.wa.cache;

import java.util.Map;

/** One stored record: key/value pairs written as "k=v`k=v`". */
public class WaBody implements WaCacheItemInterface {
    private final Map<String, String> values;

    public WaBody(Map<String, String> values) {
        this.values = values;
    }

    public Map<String, String> getBody() {
        return values;
    }

    public String toLine() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : values.entrySet()) {
            sb.append(e.getKey()).append('=').append(e.getValue()).append('`');
        }
        return sb.toString();
    }

    public String getLogString(int sequence, String category) {
        return " #" + sequence + " " + category + " " + toLine();
    }
}
