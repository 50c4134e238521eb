/*
 * Sizes the LRU cache behind KeyValueStorage by the length of its values.
 */
package cn.brivovia.library.storage;

import android.support.v4.util.LruCache;

/**
 * 用于存储缓存的内存对象
 */
final class StorageCache extends LruCache<String, String> {

    final KeyValueStorage owner;
    final static int MAX_ITEM_SIZE = 200 * 1024;  //200K

    StorageCache(KeyValueStorage owner) {
        super(MAX_ITEM_SIZE);
        this.owner = owner;
    }

    // 每个字符按两个字节计算
    @Override
    protected int sizeOf(String key, String value) {
        String string = value;
        // The key is not counted: a 1000-character value costs 2000, so about 102400 characters of
        // values fit before least-recently-used entries are evicted.
        return string.length() * 2;
    }

}
