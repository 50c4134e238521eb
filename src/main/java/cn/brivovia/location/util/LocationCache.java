/*
 * Persists the last NGLocationInfo as JSON in preferences under a per-account key, loads it back,
 * and treats it as expired after five minutes.
 */
package cn.brivovia.location.util;

import cn.brivovia.account.AccountManager;
import cn.brivovia.gamemanager.startup.init.task.AccountInitTask;
import cn.brivovia.gamemanager.startup.init.task.PrefManager;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.location.model.NGLocationInfo;

public final class LocationCache {
    public static String cacheKey;
    static {
        AccountInitTask.getInstance().ensureInitialized();
        cacheKey = AccountManager.getUcid() + "location_info";
    }

    public static void save(NGLocationInfo locationInfo) {
        // Stores toString's JSON. load relies on formatFromString reading the same keys.
        PrefManager.getInstance().getPrefs().putString(cacheKey, locationInfo.toString());
    }

    public static NGLocationInfo load() {
        // Returns null when nothing is stored or the stored JSON cannot be fully parsed.
        return NGLocationInfo.formatFromString(PrefManager.getInstance().getPrefs().getString(cacheKey, ""));
    }

    /**
     * 检查缓存是否过期
     *
     * @return true：过期，false：没有过期
     */
    public static boolean isExpired() {
        NGLocationInfo cache = load();
        if (cache != null) {
            long curTime = System.currentTimeMillis();
            StatLogger.info("checkCacheExpired>>>interval>" + (curTime - cache.lastModifyTime) + ">expiredTime>300000", new Object[0]);
            // The limit is 300000 ms. A fix saved 360000 ms ago gives 360000 > 300000, so it
            // counts as expired.
            return curTime - cache.lastModifyTime > 300000L;
        }
        // A missing or unreadable cache counts as expired.
        return true;
    }

}
