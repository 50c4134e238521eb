/*
 * Typed view of one simple-data table: every value is written as a string through the shared
 * SimpleDataExecutor and parsed back on read. A missing or empty value yields the caller's
 * default, as does a number that fails to parse, and the overloaded get, put and setBoolean
 * methods forward to the typed ones.
 */
package cn.brivovia.library.storage.simpledatastorage;

import android.text.TextUtils;

/**
 * 一张简单数据表的键值读写，取值按需要的类型转换，无值或无法转换时返回默认值
 */
public class SimpleDataStorage {
    public final String tableName;

    public SimpleDataStorage(String tableName) {
        this.tableName = tableName;
    }

    private SimpleDataExecutor executor() {
        return SimpleDataExecutor.getInstanceByStatic();
    }

    private String raw(String key) {
        return executor().get(tableName, key);
    }

    public String getString(String key, String defValue) {
        String v = raw(key);
        // Only a missing key gives the default; a stored empty string comes back as is.
        return v == null ? defValue : v;
    }

    public boolean getBoolean(String key, boolean defValue) {
        String v = raw(key);
        // Any non-empty text other than "true" (case ignored) reads as false, so "yes" gives false
        // rather than the default.
        return TextUtils.isEmpty(v) ? defValue : Boolean.parseBoolean(v);
    }

    public int getInt(String key, int defValue) {
        String v = raw(key);
        try {
            // Text such as "12a", or a number outside int range such as one written by putLong,
            // falls back to the default.
            return TextUtils.isEmpty(v) ? defValue : Integer.parseInt(v);
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    public long getLong(String key, long defValue) {
        String v = raw(key);
        try {
            return TextUtils.isEmpty(v) ? defValue : Long.parseLong(v);
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    public String get(String key, String defValue) {
        return getString(key, defValue);
    }

    public long get(String key, long defValue) {
        return getLong(key, defValue);
    }

    public boolean get(String key, boolean defValue) {
        return getBoolean(key, defValue);
    }

    public void putString(String key, String value) {
        // A null value deletes the key, so a later getString returns the default.
        if (value == null) {
            remove(key);
        } else {
            executor().put(tableName, key, value);
        }
    }

    public void putBoolean(String key, boolean value) {
        // Stored as "true" or "false", which getBoolean reads back.
        executor().put(tableName, key, String.valueOf(value));
    }

    public void setBoolean(String key, boolean value) {
        putBoolean(key, value);
    }

    public void putInt(String key, int value) {
        executor().put(tableName, key, String.valueOf(value));
    }

    public void putLong(String key, long value) {
        executor().put(tableName, key, String.valueOf(value));
    }

    public void put(String key, String value) {
        putString(key, value);
    }

    public void put(String key, long value) {
        putLong(key, value);
    }

    public void put(String key, boolean value) {
        putBoolean(key, value);
    }

    public void remove(String key) {
        executor().remove(tableName, key);
    }
}
