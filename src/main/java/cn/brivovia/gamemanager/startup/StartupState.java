/*
 * Process-wide static flags that record how far startup has got; other classes read and write them
 * directly. Only isActive, isFirstShowHome, isPullUpStartup and isIniting survive process
 * recreation: saveToBundle writes them into the instance-state bundle and restoreFromBundle reads
 * them back. The other flags start again from their initial values in a new process.
 */
package cn.brivovia.gamemanager.startup;

import android.os.Bundle;

import cn.brivovia.library.stat.log.StatLogger;

public final class StartupState {
    /**
     * 启动状态相关字段
     */
    public static boolean isActive = false;
    public static boolean isFirstShowHome = false;
    public static boolean isPullUpStartup = false;
    public static boolean isIniting = false;

    public static boolean sccActionStarted = false;
    public static boolean biuuActionStarted = false;

    public static boolean onResumeFlag = false;

    /** Start-up flow flags, set by AppInitializer and the splash listeners. */
    public static boolean initCompleted = false;
    public static boolean mainActivityLaunched = false;
    public static boolean splashShowing = false;
    public static boolean pendingPullUp = false;
    public static boolean pullUpHandled = false;
    public static boolean forcePullUp = false;
    public static boolean pullUpFromSplash = false;
    public static boolean isFastStartup = false;

    public static void saveToBundle(Bundle outState) {
        // A null bundle is ignored and nothing is saved.
        if (outState != null) {
            outState.putBoolean("key_is_active", isActive);
            outState.putBoolean("key_is_firstshowhome", isFirstShowHome);
            outState.putBoolean("key_is_pullupstartup", isPullUpStartup);
            outState.putBoolean("key_is_initing", isIniting);

            StatLogger.debug("#startup#save2Bundle->isActive:" + isActive);
        }
    }

    public static void restoreFromBundle(Bundle bundle) {
        if (bundle != null) {
            // getBoolean returns false for absent keys, so a bundle not written by saveToBundle
            // resets these four flags to false.
            isActive = bundle.getBoolean("key_is_active");
            isFirstShowHome = bundle.getBoolean("key_is_firstshowhome");
            isPullUpStartup = bundle.getBoolean("key_is_pullupstartup");
            isIniting = bundle.getBoolean("key_is_initing");

            StatLogger.debug("#startup#restoreFromBundle->isActive:" + isActive);
        }
    }
}
