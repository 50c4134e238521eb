package cn.brivovia.sns.base.loader;

final class CacheUpdateTask implements Runnable {
    final Object result;
    final LoadCallback2 parent;

    CacheUpdateTask(LoadCallback2 callback2, Object obj) {
        this.parent = callback2;
        this.result = obj;
    }

    /**
     * Evicts first, so a refresh replaces the stored entry for this query instead of adding to it.
     */
    public final void run() {
        this.parent.cache.evict(this.parent.query);
        this.parent.cache.put(this.parent.query, this.result);
    }
}
