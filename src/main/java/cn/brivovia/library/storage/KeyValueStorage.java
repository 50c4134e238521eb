/*
 * Holds string values in one process-wide in-memory LRU cache, bounded by the size rule in
 * StorageCache. get, put and remove all go straight to that cache, so nothing outlives the
 * process.
 */
package cn.brivovia.library.storage;

import android.support.v4.util.LruCache;

/**
 * 通用键值存储类
 */
public class KeyValueStorage {
    private volatile static KeyValueStorage instance = null;

    /**
     * Double-checked locking on the volatile field builds the instance once, even when several
     * threads make the first call at the same time.
     */
    public static KeyValueStorage getInstance() {
        if (instance == null) {
            synchronized (KeyValueStorage.class) {
                if (instance == null) {
                    instance = new KeyValueStorage();
                }
            }
        }
        return instance;
    }

    private LruCache<String, String> cache;

    private KeyValueStorage() {
        cache = new StorageCache(this);
    }

    /**
     * 从内存缓存中获取数据
     */
    public final String get(String key) {
        Object value = cache.get(key);
        return value == null ? null : (String) value;
    }

    /**
     * 从内存缓存中删除数据
     */
    public final void remove(String key) {
        cache.remove(key);
    }

    public final void put(String key, String value) {
        cache.put(key, value);
    }
}
