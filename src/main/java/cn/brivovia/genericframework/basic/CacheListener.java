/*
 * Callback that receives the disk-full listener forwarded by EventDispatcher.register.
 */
package cn.brivovia.genericframework.basic;

/**
 * 缓存空间回调：磁盘空间不足时被通知
 */
public interface CacheListener {
    void onDiskFull(DiskFullListener listener);
}
