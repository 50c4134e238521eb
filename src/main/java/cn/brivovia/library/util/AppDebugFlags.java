/*
 * Holds application-wide static switches; debugEnabled is read from ImFeatureFlags.isStatEnabled()
 * once, when the class loads, so later changes to that feature flag do not reach it.
 */
package cn.brivovia.library.util;

import android.util.Log;

import java.util.HashMap;

import cn.brivovia.im.config.ImFeatureFlags;

/**
 * 应用相关的开关
 *
 */
public final class AppDebugFlags {

    /**
     * 调试模式？
     */
    public static final boolean debugEnabled = ImFeatureFlags.isStatEnabled();
    /**
     * 是否已经初始化？
     */
    private static volatile boolean initialized = false;
    private static int logLevel = Log.VERBOSE;

    private static HashMap<byte[], Object> cache = new HashMap<byte[], Object>();

    public static void reset() {
    }

    public static void release() {
    }

    public static void flush() {
    }
}
