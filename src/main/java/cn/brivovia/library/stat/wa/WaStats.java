/*
 * Static entry points that record events, items and counts through WaEntry. Each call first checks
 * WaLogSwitch.enabled and does nothing when stats are off. encodeValue prepares a free-text value
 * by shortening and URL-encoding it.
 */
package cn.brivovia.library.stat.wa;

import com.wa.base.wa.IWaItem;
import com.wa.base.wa.WaEntry;

import cn.brivovia.library.stat.log.StatLogger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class WaStats {
    private static int maxLength = 1024;
    private static int maxValueLength = 512;

    public static void statEvent(String category, WaEventBody waEventBody) {
        // The first call here also creates the switch, which registers it for notifications.
        if (WaLogSwitch.getInstance().enabled) {
            try {
                // Any Throwable from the library is logged and not rethrown, so a stat failure
                // never reaches the caller.
                WaEntry.statEv(category, true, waEventBody.body, new String[0]);
            } catch (Throwable th) {
                StatLogger.logThrowable(th);
            }
        }
    }

    public static void statItem(String category, IWaItem iWaItem, WaEventBody waEventBody, String... keys) {
        if (WaLogSwitch.getInstance().enabled) {
            try {
                // The keys are passed on unchanged; an empty varargs call passes an empty array.
                WaEntry.stat(category, true, iWaItem, waEventBody.body, keys);
            } catch (Throwable th) {
                StatLogger.logThrowable(th);
            }
        }
    }

    public static void statCount(String category, WaEventKey waEventKey) {
        if (WaLogSwitch.getInstance().enabled) {
            try {
                WaEntry.statEvCount(category, waEventKey.key);
            } catch (Throwable th) {
                StatLogger.logThrowable(th);
            }
        }
    }

    public static void statCountWithValue(String category, WaEventKey waEventKey, int value) {
        if (WaLogSwitch.getInstance().enabled) {
            // This call has no try/catch, so exceptions from WaEntry reach the caller.
            WaEntry.statEvCount(category, waEventKey.key, value);
        }
    }

    // Truncates to 200 characters and URL-encodes; returns the truncated text if encoding fails.
    public static String encodeValue(String value) {
        if (value == null) {
            return null;
        }
        // Only the first 200 characters are encoded, so a 250-character value is cut to 200.
        // Encoding can still make it longer: a space becomes "+" and each non-ASCII byte becomes a
        // three-character %XX sequence.
        String text = String.copyValueOf(value.toCharArray());
        if (value.length() > 200) {
            text = text.substring(0, 200);
        }
        try {
            return URLEncoder.encode(text, "utf-8");
        } catch (UnsupportedEncodingException e) {
            // Java requires every platform to support UTF-8, so this fallback returns the
            // shortened text without encoding it.
            return text;
        }
    }
}
