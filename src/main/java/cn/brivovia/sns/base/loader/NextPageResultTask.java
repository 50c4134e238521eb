/*
 * Stores a fetched next page in the cache under the parent's query; it runs on the shared serial
 * executor and, unlike CacheUpdateTask, writes without evicting first.
 */
package cn.brivovia.sns.base.loader;

final class NextPageResultTask implements Runnable {
    final Object result;
    final NextPageCallback parent;

    NextPageResultTask(NextPageCallback nextpagecallback, Object obj) {
        this.parent = nextpagecallback;
        this.result = obj;
    }

    public final void run() {
        this.parent.cache.put(this.parent.query, this.result);
    }
}
