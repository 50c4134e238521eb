package cn.brivovia.im.biz.group.model;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.cache.NetCache;
import cn.brivovia.library.network.net.request.NetworkDispatcher;
import cn.brivovia.library.storage.cache.CacheEntry;
import cn.brivovia.library.task.PriorityTask;

import java.util.HashMap;

/**
 * Evicts one request's cached reply from both the memory and disk caches.
 */
final class ClearRequestCacheTask extends PriorityTask {
    final GroupManager manager;
    final Request request;

    ClearRequestCacheTask(GroupManager manager, int priority, Request request) {
        super(priority);
        this.manager = manager;
        this.request = request;
    }

    @Override
    public final void run() {
        NetworkDispatcher.getInstance();
        Request cachedRequest = this.request;
        NetCache cache = NetworkDispatcher.getCache();
        int requestType = cachedRequest.getRequestType();
        String cacheKey = cachedRequest.getCacheKey();
        // drop the entry from the in-memory group of this request type and from the persistent cache
        HashMap<String, CacheEntry> map = cache.memoryCache.get(String.valueOf(requestType));
        // A request type with nothing cached in memory has no map. The disk entry is still
        // removed.
        if (map != null) {
            map.remove(cacheKey);
        }
        cache.diskCache.remove(cacheKey);
    }
}
