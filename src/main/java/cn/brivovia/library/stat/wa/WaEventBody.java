/*
 * Builds an event body whose ev_ac field holds the action. Further fields are added through
 * putSanitized, and WaStats later hands the builder to WaEntry.
 */
package cn.brivovia.library.stat.wa;

import cn.brivovia.account.core.util.StringUtils;

import com.wa.base.wa.WaBodyBuilder;

public final class WaEventBody {
    public WaBodyBuilder body;

    /**
     * A null or empty action leaves ev_ac out of the body.
     */
    public static WaEventBody forAction(String action) {
        WaEventBody waEventBody = new WaEventBody();
        waEventBody.putSanitized("ev_ac", action);
        return waEventBody;
    }

    private WaEventBody() {
        this.body = WaBodyBuilder.newInstance();
    }

    // Strips line breaks, backticks, '=' and spaces from the value before adding it.
    public final void putSanitized(String name, String value) {
        // Null or empty values are skipped and no field is added. Carriage returns are also
        // stripped, so "a b=c\r" becomes "abc".
        if (!StringUtils.isEmpty(value)) {
            // Each check looks for the character code first (newline, backtick, '=', space,
            // carriage return), so replace runs only when that character is present.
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
            this.body.build(name, value);
        }
    }
}
