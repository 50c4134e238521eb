package cn.brivovia.library.stat.wa;

import cn.brivovia.account.core.util.StringUtils;

import com.wa.base.wa.WaKeyBuilder;

/**
 * Holds the key of one counted event; values should go through putSanitized.
 */
public final class WaEventKey {
    WaKeyBuilder key;

    public static WaEventKey forAction(String str) {
        WaEventKey waEventKey = new WaEventKey();
        waEventKey.putSanitized("ev_ac", str);
        return waEventKey;
    }

    private WaEventKey() {
        this.key = WaKeyBuilder.newInstance();
    }

    // Strips line breaks, backticks, '=' and spaces from the value before adding it.
    public final void putSanitized(String str, String str2) {
        // A null or empty value adds nothing. Only the value is cleaned, never the key. Example:
        // "a b=c\n" is stored as "abc", while " " is stored as an empty string.
        if (!StringUtils.isEmpty(str2)) {
            if (-1 != str2.indexOf(10)) {
                str2 = str2.replace("\n", "");
            }
            if (-1 != str2.indexOf(96)) {
                str2 = str2.replace("`", "");
            }
            if (-1 != str2.indexOf(61)) {
                str2 = str2.replace("=", "");
            }
            if (-1 != str2.indexOf(32)) {
                str2 = str2.replace(" ", "");
            }
            if (-1 != str2.indexOf(13)) {
                str2 = str2.replace("\r", "");
            }
            this.key.build(str, str2);
        }
    }
}
