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

    public static void saveToBundle(Bundle outState) {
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
            isActive = bundle.getBoolean("key_is_active");
            isFirstShowHome = bundle.getBoolean("key_is_firstshowhome");
            isPullUpStartup = bundle.getBoolean("key_is_pullupstartup");
            isIniting = bundle.getBoolean("key_is_initing");

            StatLogger.debug("#startup#restoreFromBundle->isActive:" + isActive);
        }
    }
}
