// Stand-in for the statistics SDK's counter key builder (no registry serves the SDK).
package com.wa.base.wa;

import java.util.LinkedHashMap;

/** Ordered key/value pairs that name one counter. */
public class WaKeyBuilder {
    final LinkedHashMap<String, String> values = new LinkedHashMap<String, String>();

    public static WaKeyBuilder newInstance() {
        return new WaKeyBuilder();
    }

    public WaKeyBuilder build(String key, String value) {
        values.put(key, value);
        return this;
    }
}
