/*
 * Delivers a cached refresh result on the UI thread and sets is_fetch_cache to true in the bundle,
 * so the listener can tell cached data from a network response.
 */
package cn.brivovia.sns.base.loader;

import android.os.Bundle;

import cn.brivovia.library.task.PriorityTask;

final class RefreshCacheTask extends PriorityTask {
    final Cache.CacheEntry cacheEntry;
    final RefreshTask task;

    RefreshCacheTask(RefreshTask refreshtask, String name, int priority, Cache.CacheEntry entry) {
        super(name, priority);
        this.task = refreshtask;
        this.cacheEntry = entry;
    }

    public final void run() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_fetch_cache", true);
        this.task.listener.onSuccess(this.cacheEntry.value, bundle);
    }
}
