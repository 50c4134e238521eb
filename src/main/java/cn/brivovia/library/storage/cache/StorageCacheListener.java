/*
 * When told the disk is full, empties the app's cache directories through CacheCleaner and logs
 * how many bytes that freed.
 */
package cn.brivovia.library.storage.cache;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.genericframework.basic.CacheListener;
import cn.brivovia.genericframework.basic.DiskFullListener;
import cn.brivovia.library.stat.log.StatLogger;

/**
 * 磁盘空间不足时清理缓存目录
 */
public final class StorageCacheListener implements CacheListener {
    @Override
    public void onDiskFull(DiskFullListener listener) {
        long freed = CacheCleaner.clearCache(BrivoViaClientApplication.getInstance());
        StatLogger.warn("disk full, cache cleared: %d bytes", freed);
    }
}
