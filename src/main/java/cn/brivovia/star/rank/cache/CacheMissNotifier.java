/*
 * Main-thread runnable from CacheLoadTask that reports a cache miss through its callback.
 */
package cn.brivovia.star.rank.cache;

final class CacheMissNotifier implements Runnable {
    private final CacheLoadTask task;

    CacheMissNotifier(CacheLoadTask cacheLoadTask) {
        this.task = cacheLoadTask;
    }

    @Override
    public final void run() {
        this.task.callback.onCacheMissed();
    }
}
