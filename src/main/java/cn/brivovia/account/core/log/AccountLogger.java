/*
 * Formats each line as class.step: message under one tag, so error("BaseDao", "insert", "x") logs
 * "BaseDao.insert: x" at error level.
 */
package cn.brivovia.account.core.log;

import android.util.Log;

/**
 * Log of the account component: tag "Account", with the class and step that wrote the line.
 */
public final class AccountLogger {
    private static final String TAG = "Account";

    private AccountLogger() {
    }

    private static String line(String cls, String step, String msg) {
        return cls + "." + step + ": " + msg;
    }

    public static void trace(String cls, String step, String msg) {
        Log.v(TAG, line(cls, step, msg));
    }

    public static void debug(String msg) {
        // String.valueOf lets a null message log as "null".
        Log.d(TAG, String.valueOf(msg));
    }

    public static void debug(String cls, String step, String msg) {
        Log.d(TAG, line(cls, step, msg));
    }

    public static void info(String cls, String step, String msg) {
        Log.i(TAG, line(cls, step, msg));
    }

    public static void warn(String cls, String step, String msg) {
        Log.w(TAG, line(cls, step, msg));
    }

    public static void error(String cls, String step, String msg) {
        Log.e(TAG, line(cls, step, msg));
    }

    public static void logError(Throwable e) {
        // The throwable is Log's third argument, so its stack trace is written, not only its text.
        Log.e(TAG, String.valueOf(e), e);
    }
}
