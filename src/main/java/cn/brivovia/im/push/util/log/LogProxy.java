/*
 * Forwards each call unchanged to the android.util.Log method of the same level; the args variants
 * build the text with String.format first.
 */
package cn.brivovia.im.push.util.log;

import android.util.Log;

/**
 * The IM layer's log: plain messages and printf-style messages to android.util.Log.
 */
public final class LogProxy {

    private LogProxy() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void d(String tag, String msg, Throwable t) {
        Log.d(tag, msg, t);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void w(String tag, String msg, Throwable t) {
        Log.w(tag, msg, t);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }

    public static void dargs(String tag, String format, Object... args) {
        Log.d(tag, format(format, args));
    }

    public static void iargs(String tag, String format, Object... args) {
        Log.i(tag, format(format, args));
    }

    public static void wargs(String tag, String format, Object... args) {
        Log.w(tag, format(format, args));
    }

    private static String format(String format, Object[] args) {
        try {
            // With no args the format is logged as it is, so a literal % in plain text is not
            // parsed.
            return args == null || args.length == 0 ? format : String.format(format, args);
        } catch (RuntimeException e) {
            // A format that does not fit its args logs the raw format instead of throwing; e.g.
            // dargs(tag, "n=%d", "x") logs "n=%d".
            return format;
        }
    }
}
