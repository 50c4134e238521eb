/*
 * Caches one SimpleDataStorage per table name in a static map, creating it on first request;
 * synchronized so concurrent callers get the same instance, and entries are never removed.
 */
package cn.brivovia.library.storage.simpledatastorage;

import java.util.HashMap;

/**
 * 按表名取简单数据表，同名表共用一个实例
 */
public final class SimpleDataStorageManager {
    private static final HashMap<String, SimpleDataStorage> storages = new HashMap<String, SimpleDataStorage>();

    private SimpleDataStorageManager() {
    }

    public static synchronized SimpleDataStorage getStorage(String tableName) {
        SimpleDataStorage storage = storages.get(tableName);
        if (storage == null) {
            storage = new SimpleDataStorage(tableName);
            storages.put(tableName, storage);
        }
        return storage;
    }
}
