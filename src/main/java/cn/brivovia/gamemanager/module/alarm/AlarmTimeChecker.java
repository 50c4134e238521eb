package cn.brivovia.gamemanager.module.alarm;

import cn.brivovia.gamemanager.startup.init.task.PrefManager;

/**
 * Due checks against a time stored in the preferences.
 */
public final class AlarmTimeChecker {
    /** True when more than interval ms passed since the time stored under key (none counts as 0). */
    public static boolean isTimeUp(String key, long interval) {
        long last = PrefManager.getInstance().getPrefs().getLong(key, 0L);
        return System.currentTimeMillis() - last > interval;
    }
}
