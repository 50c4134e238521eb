/*
 * Builds an event key whose ev_ac field holds the action. Further fields are added through
 * putSanitized, and WaStats passes the builder to the WaEntry count calls.
 */
package cn.brivovia.library.stat.wa;

import cn.brivovia.account.core.util.StringUtils;

import com.wa.base.wa.WaKeyBuilder;

public final class WaEventKey {
    WaKeyBuilder key;

    /**
     * A null or empty action leaves ev_ac out of the key.
     */
    public static WaEventKey forAction(String action) {
        WaEventKey waEventKey = new WaEventKey();
        waEventKey.putSanitized("ev_ac", action);
        return waEventKey;
    }

    private WaEventKey() {
        this.key = WaKeyBuilder.newInstance();
    }

    // Strips line breaks, backticks, '=' and spaces from the value before adding it.
    public final void putSanitized(String name, String value) {
        // Null or empty values are skipped. Carriage returns are also stripped, so "x `y" becomes
        // "xy".
        if (!StringUtils.isEmpty(value)) {
            // Each replace runs only when the character code (newline, backtick, '=', space,
            // carriage return) occurs in the value.
            if (-1 != value.indexOf(10)) {
                value = value.replace("\n", "");
            }
            if (-1 != value.indexOf(96)) {
                value = value.replace("`", "");
            }
            if (-1 != value.indexOf(61)) {
                value = value.replace("=", "");
            }
            if (-1 != value.indexOf(32)) {
                value = value.replace(" ", "");
            }
            if (-1 != value.indexOf(13)) {
                value = value.replace("\r", "");
            }
            this.key.build(name, value);
        }
    }
}
