/*
 * A string key-value store: read with a fallback default, write, and remove.
 */
package cn.brivovia.library.util.sharedpref;

/**
 * SharedPreferences 工具类.主要根据Key-Value键值对存取相关的信息.
 */
public interface SharedPrefs {

    String getString(String key, String defValue);

    void putString(String key, String value);

    void remove(String key);
}
