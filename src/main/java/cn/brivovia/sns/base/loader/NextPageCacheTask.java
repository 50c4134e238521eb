/*
 * Delivers a cached next page on the UI thread, passing the entry's value to the NextPageTask's
 * listener with an empty bundle, so no is_fetch_cache flag is set as RefreshCacheTask does.
 */
package cn.brivovia.sns.base.loader;

import android.os.Bundle;

import cn.brivovia.library.task.PriorityTask;

final class NextPageCacheTask extends PriorityTask {
    final Cache.CacheEntry cacheEntry;

    final NextPageTask task;

    NextPageCacheTask(NextPageTask task, String name, int priority, Cache.CacheEntry cacheEntry) {
        super(name, priority);
        this.task = task;
        this.cacheEntry = cacheEntry;
    }

    public final void run() {
        this.task.listener.onSuccess(this.cacheEntry.value, new Bundle());
    }
}
