/*
 * String cache with expiry, held in a concurrent in-memory map and, for persisted items, in a
 * private preferences file as "expireSeconds|value". Reads check memory first and fall back to the
 * file, loading a parsed item into memory. Writes always replace the memory item and then either
 * write or delete the file copy, so only the latest persist flag for a key counts.
 */
package cn.brivovia.library.storage.cache;

import android.content.Context;
import android.content.SharedPreferences;

import cn.brivovia.framework.BrivoViaClientApplication;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 带有效期的字符串缓存：内存中保存，persist为true的同时写入偏好文件，重启后仍可读
 */
public final class CacheManager {
    private static CacheManager instance;
    private final ConcurrentHashMap<String, CacheEntry> memory = new ConcurrentHashMap<String, CacheEntry>();
    private SharedPreferences disk;

    private CacheManager() {
    }

    public static synchronized CacheManager getInstance() {
        if (instance == null) {
            instance = new CacheManager();
        }
        return instance;
    }

    /**
     * Opened lazily from the application instance on first use; synchronized so concurrent callers
     * open it once.
     */
    private synchronized SharedPreferences disk() {
        if (disk == null) {
            disk = BrivoViaClientApplication.getInstance().getSharedPreferences("cache_manager", Context.MODE_PRIVATE);
        }
        return disk;
    }

    /** 缓存项，包括已过期的；没有时为null */
    public CacheEntry get(String key) {
        if (key == null) {
            return null;
        }
        CacheEntry entry = memory.get(key);
        if (entry == null) {
            String stored = disk().getString(key, null);
            // Splits on the first '|', so a value that itself contains '|' survives; text with no
            // separator, or nothing before it, is ignored.
            int sep = stored == null ? -1 : stored.indexOf('|');
            if (sep > 0) {
                try {
                    // Example: "120|abc" gives value abc expiring at epoch second 120.
                    entry = new CacheEntry(key, stored.substring(sep + 1), Long.parseLong(stored.substring(0, sep)));
                    memory.put(key, entry);
                } catch (NumberFormatException e) {
                    // A non-numeric expiry prefix is treated as no entry.
                    entry = null;
                }
            }
        }
        return entry;
    }

    /** 未过期的缓存值 */
    public String getString(String key) {
        CacheEntry entry = get(key);
        // An expired item reads as null here but stays in memory and on disk until overwritten or
        // removed.
        return entry == null || entry.isExpired() ? null : entry.value;
    }

    public void put(String key, String value, long ttlSeconds) {
        put(key, value, ttlSeconds, false);
    }

    /**
     * @param ttlSeconds 有效秒数，0或负数为不过期
     * @param persist    同时写入偏好文件
     */
    public void put(String key, String value, long ttlSeconds, boolean persist) {
        if (key == null || value == null) {
            return;
        }
        // Expiry is an absolute epoch second: ttl 60 at second 1000 stores 1060, and a ttl of zero
        // or less stores 0, meaning no expiry.
        long expire = ttlSeconds > 0 ? System.currentTimeMillis() / 1000 + ttlSeconds : 0;
        memory.put(key, new CacheEntry(key, value, expire));
        if (persist) {
            disk().edit().putString(key, expire + "|" + value).apply();
        } else {
            // A non-persisted write deletes any older file copy, so a restart cannot bring back a
            // stale value.
            disk().edit().remove(key).apply();
        }
    }

    public void remove(String key) {
        if (key != null) {
            memory.remove(key);
            disk().edit().remove(key).apply();
        }
    }
}
