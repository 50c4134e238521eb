/*
 * Writes the app's log lines under one tag, gated by a single process-wide switch. Messages below
 * WARN print only while the switch is on, while warnings and errors always print. The switch
 * starts from whether the tag is loggable at DEBUG, and setLogSwitch, which StatDebugObserver
 * calls, can flip it later. The public logging methods differ only in the level they pass to
 * print.
 */
package cn.brivovia.library.stat.log;

import android.util.Log;
import android.webkit.ConsoleMessage;

/**
 * 应用日志输出：消息可带String.format参数，异常输出堆栈。开关由"BrivoVia"标签的日志级别决定。
 */
public final class StatLogger {
    private static final String TAG = "BrivoVia";
    private static final String STAT_TAG = "BrivoViaStat";
    /**
     * volatile so that a switch change made on one thread is seen by logging calls on other
     * threads without locking.
     */
    private static volatile boolean enabled = Log.isLoggable(TAG, Log.DEBUG);

    private StatLogger() {
    }

    /**
     * This getter and the ones after it all read the same flag.
     */
    public static boolean isEnabled() {
        return enabled;
    }

    public static boolean isDebug() {
        return enabled;
    }

    public static boolean isDebugEnabled() {
        return enabled;
    }

    public static boolean isLogEnabled() {
        return enabled;
    }

    public static boolean getLogSwitch() {
        return enabled;
    }

    public static void setLogSwitch(boolean on) {
        enabled = on;
    }

    /** 组装日志文本：Throwable输出堆栈，有参数时按格式串格式化 */
    static String format(Object msg, Object... args) {
        // A Throwable passed as the message prints only its stack trace, and any args are ignored.
        if (msg instanceof Throwable) {
            return Log.getStackTraceString((Throwable) msg);
        }
        String text = String.valueOf(msg);
        // Without args the text is used as is, so a message containing a percent sign cannot
        // throw.
        if (args == null || args.length == 0) {
            return text;
        }
        try {
            return String.format(text, args);
        } catch (RuntimeException e) {
            StringBuilder sb = new StringBuilder(text);
            for (Object arg : args) {
                sb.append(' ').append(arg instanceof Throwable ? Log.getStackTraceString((Throwable) arg) : arg);
            }
            return sb.toString();
        }
    }

    private static void print(int level, Object msg, Object... args) {
        // Android levels rise from VERBOSE 2 to ERROR 6, so level < WARN covers VERBOSE, DEBUG and
        // INFO, while WARN and ERROR skip the switch.
        if (level < Log.WARN && !enabled) {
            return;
        }
        Log.println(level, TAG, format(msg, args));
    }

    public static void verbose(Object msg, Object... args) {
        print(Log.VERBOSE, msg, args);
    }

    public static void trace(Object msg, Object... args) {
        print(Log.VERBOSE, msg, args);
    }

    public static void debug(Object msg, Object... args) {
        print(Log.DEBUG, msg, args);
    }

    public static void d(Object msg, Object... args) {
        print(Log.DEBUG, msg, args);
    }

    public static void logDebug(Object msg, Object... args) {
        print(Log.DEBUG, msg, args);
    }

    public static void debugException(Object msg, Object... args) {
        print(Log.DEBUG, msg, args);
    }

    public static void debugError(Object msg, Object... args) {
        print(Log.DEBUG, msg, args);
    }

    public static void log(Object msg, Object... args) {
        print(Log.DEBUG, msg, args);
    }

    public static void logMessage(Object msg, Object... args) {
        print(Log.DEBUG, msg, args);
    }

    public static void info(Object msg, Object... args) {
        print(Log.INFO, msg, args);
    }

    public static void logInfo(Object msg, Object... args) {
        print(Log.INFO, msg, args);
    }

    public static void infoException(Object msg, Object... args) {
        print(Log.INFO, msg, args);
    }

    public static void warn(Object msg, Object... args) {
        print(Log.WARN, msg, args);
    }

    public static void w(Object msg, Object... args) {
        print(Log.WARN, msg, args);
    }

    public static void logWarn(Object msg, Object... args) {
        print(Log.WARN, msg, args);
    }

    public static void logWarning(Object msg, Object... args) {
        print(Log.WARN, msg, args);
    }

    public static void warnException(Object msg, Object... args) {
        print(Log.WARN, msg, args);
    }

    public static void error(Object msg, Object... args) {
        print(Log.ERROR, msg, args);
    }

    public static void e(Object msg, Object... args) {
        print(Log.ERROR, msg, args);
    }

    public static void logError(Object msg, Object... args) {
        print(Log.ERROR, msg, args);
    }

    public static void logException(Object msg, Object... args) {
        print(Log.ERROR, msg, args);
    }

    public static void logThrowable(Object msg, Object... args) {
        print(Log.ERROR, msg, args);
    }

    public static void printStackTrace(Object msg, Object... args) {
        print(Log.ERROR, msg, args);
    }

    public static void printException(Object msg, Object... args) {
        print(Log.ERROR, msg, args);
    }

    public static void reportError(Object msg, Object... args) {
        print(Log.ERROR, msg, args);
    }

    public static void report(Object msg, Object... args) {
        print(Log.ERROR, msg, args);
    }

    /** 统计打点，记录在单独的标签下 */
    public static void stat(Object msg, Object... args) {
        // Uses its own tag at INFO, and unlike print it is dropped whenever the switch is off.
        if (enabled) {
            Log.i(STAT_TAG, format(msg, args));
        }
    }

    /** 网页控制台消息 */
    public static void logConsole(ConsoleMessage message) {
        if (enabled && message != null) {
            // Formats each line as source id, a colon, line number, a space, then the message.
            Log.d(TAG, message.sourceId() + ":" + message.lineNumber() + " " + message.message());
        }
    }
}
