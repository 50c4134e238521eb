/*
 * Forwards a disk-full listener to the cacheListener field and drops it while that field is null.
 */
package cn.brivovia.genericframework.basic;

/**
 * 缓存事件分发：把磁盘空间不足交给设置的 CacheListener
 */
public class EventDispatcher {
    CacheListener cacheListener;

    public final void register(DiskFullListener listener) {
        if (cacheListener != null) {
            cacheListener.onDiskFull(listener);
        }
    }
}
