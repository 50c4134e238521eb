/*
 * Loads the next page for a CursorDataLoader. If the query supplies a cache holding an entry, the
 * paging flags are updated from it and it is delivered on the UI thread with no network call. On a
 * cache miss, the request uses NextPageCallback, which also stores the result. With no cache,
 * RefreshCallback only updates flags and forwards the result.
 */
package cn.brivovia.sns.base.loader;

import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.PriorityTask;
import cn.brivovia.library.task.TaskPriority;
import cn.brivovia.library.task.TaskPriorityLevel;

final class NextPageTask extends PriorityTask {
    final LoadCallback listener;
    final CursorDataLoader owner;
    final TaskParams query;

    NextPageTask(CursorDataLoader dataloader, int priority, TaskPriorityLevel taskPriority, TaskParams params,
                 LoadCallback callback) {
        super(priority, taskPriority);
        this.owner = dataloader;
        this.query = params;
        this.listener = callback;
    }

    public final void run() {
        Cache cache = this.query.newCache();
        if (cache != null) {
            // Any entry is served, whether loaded or not, unlike RefreshTask.
            Cache.CacheEntry entry = cache.get(this.query, this.query.resultClass);
            if (entry != null) {
                this.owner.getCache().updateFlags(entry.value);
                TaskExecutor.executeOnUi(new NextPageCacheTask(this,
                        "RequestCursorDataLoader[nextPage#run]", TaskPriority.UI, entry));
                return;
            }
            new ListRequestTask(this.query).requestWithBundleCallback(new NextPageCallback(this.owner, cache, this.query, this.listener));
            return;
        }
        new ListRequestTask(this.query).requestWithBundleCallback(new RefreshCallback(this.owner, this.listener));
    }
}
