// Stand-in for the statistics SDK's record body builder (no registry serves the SDK).
package com.wa.base.wa;

import java.util.LinkedHashMap;

/** Ordered key/value pairs of one record body. */
public class WaBodyBuilder {
    final LinkedHashMap<String, String> values = new LinkedHashMap<String, String>();

    public static WaBodyBuilder newInstance() {
        return new WaBodyBuilder();
    }

    public WaBodyBuilder build(String key, String value) {
        values.put(key, value);
        return this;
    }

    /** The record body built so far. */
    public com.wa.base.wa.cache.WaBody getWaBodyInstance() {
        return new com.wa.base.wa.cache.WaBody(values);
    }
}
