/*
 * Loads the first page for a CursorDataLoader. With a cache, it goes to the network when a refresh
 * is forced, no entry exists or the entry is not marked loaded, and CachingRefreshCallback then
 * replaces the cached value; otherwise the cached entry is delivered on the UI thread. Without a
 * cache, RefreshCallback forwards the network result. The cached path does not update the paging
 * flags, unlike NextPageTask.
 */
package cn.brivovia.sns.base.loader;

import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.PriorityTask;
import cn.brivovia.library.task.TaskPriority;
import cn.brivovia.library.task.TaskPriorityLevel;

final class RefreshTask extends PriorityTask {
    final LoadCallback listener;
    final CursorDataLoader owner;
    final boolean refresh;
    final TaskParams query;

    RefreshTask(CursorDataLoader dataloader, int priority, TaskPriorityLevel taskPriority, TaskParams params,
                boolean flag, LoadCallback callback) {
        super(priority, taskPriority);
        this.owner = dataloader;
        this.query = params;
        this.refresh = flag;
        this.listener = callback;
    }

    public final void run() {
        Cache cache = this.query.newCache();
        if (cache != null) {
            Cache.CacheEntry entry = cache.get(this.query, this.query.resultClass);
            // e.g. refresh false with a loaded entry serves the cache; refresh true always
            // fetches.
            if (this.refresh || entry == null || !entry.loaded) {
                new ListRequestTask(this.query).requestWithBundleCallback(new CachingRefreshCallback(this.owner, cache, this.query, this.listener));
                return;
            }
            TaskExecutor.executeOnUi(new RefreshCacheTask(this,
                    "RequestCursorDataLoader[refresh#call]", TaskPriority.UI, entry));
            return;
        }
        // No cache for this query: nothing is stored, and the flags update in RefreshCallback.
        new ListRequestTask(this.query).requestWithBundleCallback(new RefreshCallback(this.owner, this.listener));
    }
}
