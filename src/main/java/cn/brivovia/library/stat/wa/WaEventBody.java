package cn.brivovia.library.stat.wa;

import cn.brivovia.account.core.util.StringUtils;

import com.wa.base.wa.WaBodyBuilder;

/**
 * Holds the body of one event; values should go through putSanitized.
 */
public final class WaEventBody {
    public WaBodyBuilder body;

    public static WaEventBody forAction(String str) {
        WaEventBody waEventBody = new WaEventBody();
        waEventBody.putSanitized("ev_ac", str);
        return waEventBody;
    }

    private WaEventBody() {
        this.body = WaBodyBuilder.newInstance();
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
            this.body.build(str, str2);
        }
    }
}
