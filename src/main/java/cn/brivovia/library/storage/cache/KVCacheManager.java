/*
 * Lazily created singleton over one private preferences file opened with the application instance;
 * reads return the given default for a missing key, and writes go through apply, so they are
 * visible at once and saved to disk later.
 */
package cn.brivovia.library.storage.cache;

import android.content.Context;
import android.content.SharedPreferences;

import cn.brivovia.framework.BrivoViaClientApplication;

/**
 * 持久的键值缓存
 */
public final class KVCacheManager {
    private static KVCacheManager instance;
    private final SharedPreferences prefs;

    private KVCacheManager(Context context) {
        prefs = context.getSharedPreferences("kv_cache", Context.MODE_PRIVATE);
    }

    public static synchronized KVCacheManager getInstance() {
        if (instance == null) {
            instance = new KVCacheManager(BrivoViaClientApplication.getInstance());
        }
        return instance;
    }

    public String getKVString(String key, String def) {
        return prefs.getString(key, def);
    }

    public void putKVString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public boolean getKVBoolean(String key, boolean def) {
        return prefs.getBoolean(key, def);
    }

    public void putKVBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public int getKVInt(String key, int def) {
        // As with any SharedPreferences getter, throws ClassCastException if the key holds a value
        // of another type.
        return prefs.getInt(key, def);
    }
}
