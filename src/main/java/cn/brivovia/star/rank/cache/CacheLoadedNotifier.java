/*
 * Runnable that CacheLoadTask posts to the main thread to report a cache hit through its callback.
 */
package cn.brivovia.star.rank.cache;

final class CacheLoadedNotifier implements Runnable {
    private final CacheLoadTask task;

    CacheLoadedNotifier(CacheLoadTask cacheLoadTask) {
        this.task = cacheLoadTask;
    }

    @Override
    public final void run() {
        this.task.callback.onCacheLoaded();
    }
}
