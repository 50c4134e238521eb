/*
 * Replaces the cached result for the parent callback's query: it evicts the old entry and then
 * stores the new list. It runs on the loaders' shared serial executor.
 */
package cn.brivovia.sns.base.loader;

final class CacheUpdateTask implements Runnable {
    final Object result;
    final CachingRefreshCallback parent;

    CacheUpdateTask(CachingRefreshCallback callback, Object result) {
        this.parent = callback;
        this.result = result;
    }

    public final void run() {
        this.parent.cache.evict(this.parent.query);
        this.parent.cache.put(this.parent.query, this.result);
    }
}
