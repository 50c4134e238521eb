/*
 * Backs each simple-data table with a private preferences file named "sds_" plus the table name
 * and stores values as strings. The singleton keeps the application instance, so it outlives any
 * Activity; writes use apply and reach memory at once and the file later.
 */
package cn.brivovia.library.storage.simpledatastorage;

import android.content.Context;
import android.content.SharedPreferences;

import cn.brivovia.framework.BrivoViaClientApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * 简单数据存储的读写执行者：每张表是一个以表名命名的偏好文件，值均存为字符串
 */
public final class SimpleDataExecutor {
    private static SimpleDataExecutor instance;
    private final Context context;

    private SimpleDataExecutor(Context context) {
        this.context = context;
    }

    public static synchronized SimpleDataExecutor getInstanceByStatic() {
        if (instance == null) {
            instance = new SimpleDataExecutor(BrivoViaClientApplication.getInstance());
        }
        return instance;
    }

    private SharedPreferences table(String tableName) {
        // getSharedPreferences returns the same cached instance for a name within the process, so
        // opening the table on each call costs only a lookup.
        return context.getSharedPreferences("sds_" + tableName, Context.MODE_PRIVATE);
    }

    public String get(String tableName, String key) {
        // Returns null for a missing key, and throws ClassCastException if another writer stored a
        // non-string under it.
        return table(tableName).getString(key, null);
    }

    public void put(String tableName, String key, String value) {
        table(tableName).edit().putString(key, value).apply();
    }

    public void remove(String tableName, String key) {
        table(tableName).edit().remove(key).apply();
    }

    /** 表中全部键值 */
    public HashMap<String, String> getAll(String tableName) {
        HashMap<String, String> all = new HashMap<String, String>();
        // Values of other types are turned into text, so an int 5 stored elsewhere reads as "5".
        for (Map.Entry<String, ?> e : table(tableName).getAll().entrySet()) {
            all.put(e.getKey(), String.valueOf(e.getValue()));
        }
        return all;
    }
}
