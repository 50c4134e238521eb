/*
 * Runs on the main thread to merge one CacheObserver into ObserverCache's per-class observer list.
 * When the observer is new or differs from the cached entry, every DataBridge registered under its
 * cache key gets onDataChanged. It reads and changes the cache's observers and bridges maps
 * directly, so checkMainThread is called before each part.
 */
package cn.brivovia.library.network.net.api;

import cn.brivovia.library.network.datadroid.cache.ObserverCache;
import cn.brivovia.library.network.datadroid.cache.ObserverCache.CacheObserver;

import java.util.List;

/**
 * 更新缓存对象到Cache后通知各自的监听者的逻辑任务
 *
 */
final class CacheUpdateTask implements Runnable {

    final BaseNetRequest owner;
    final CacheObserver listener;

    CacheUpdateTask(BaseNetRequest owner,CacheObserver listener){
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public final void run() {
        ObserverCache cache = ObserverCache.getInstance();
        CacheObserver mOberser = listener;
        ObserverCache.checkMainThread();
        int hashcode = mOberser.getClass().hashCode();
        // Observers are grouped by the hash of their class; with no list for that class yet,
        // nothing is added and no bridge is notified.
        List<CacheObserver> l = cache.observers.get(hashcode);
        boolean update = false;
        if (l != null){
            CacheObserver changedObserver = ObserverCache.findSameKey(mOberser,l);
            if (changedObserver == null){
            	l.add(mOberser);
                update = true;
            }else {
                // A cached entry with the same key is replaced only when compareWithCache reports
                // a difference, so unchanged data notifies no bridge.
                update = !changedObserver.compareWithCache(mOberser);
                if (update){
                    l.remove(changedObserver);
                    l.add(mOberser);
                }
            }
        }
        if (update){
            ObserverCache.DataBridge databridge;
            ObserverCache.checkMainThread();
            String key = listener.generalCacheKey();
            if (cache.bridges.containsKey(key)){
                List<ObserverCache.DataBridge> dataObservers = cache.bridges.get(key);
                if (dataObservers != null){
                    int num = dataObservers.size();
                    for (int i = 0;i < num;i++){
                        databridge = dataObservers.get(i);
                        //noinspection unchecked
                        databridge.onDataChanged(listener);
                    }
                }
            }
        }
    }
}
