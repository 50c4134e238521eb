package cn.brivovia.gamemanager.module.store;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * The known hashes of module files, by path key, kept in the "module_file_hash" preferences and
 * read into memory by load.
 */
public final class FileHashStore {
    private static final Map<String, String> hashes = new HashMap<String, String>();

    /** Reads the stored hashes; returns how many there are. */
    public static synchronized int load(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("module_file_hash", Context.MODE_PRIVATE);
        hashes.clear();
        for (Map.Entry<String, ?> e : prefs.getAll().entrySet()) {
            if (e.getValue() instanceof String) {
                hashes.put(e.getKey(), (String) e.getValue());
            }
        }
        return hashes.size();
    }

    /** The hash stored under key, or null. */
    public static synchronized String getHash(String key) {
        return hashes.get(key);
    }

    /** True if a hash is stored under key and equals value. */
    public static synchronized boolean matches(String key, String value) {
        String hash = hashes.get(key);
        return hash != null && hash.equals(value);
    }
}
