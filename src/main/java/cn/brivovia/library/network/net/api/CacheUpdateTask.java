package cn.brivovia.library.network.net.api;

import cn.brivovia.library.network.datadroid.a.a_2;
import cn.brivovia.library.network.datadroid.a.a_2.a_3;

import java.util.List;

/**
 * 更新缓存对象到Cache后通知各自的监听者的逻辑任务
 *
 */
final class CacheUpdateTask implements Runnable {

    final BaseNetRequest owner;
    final a_3 listener;

    CacheUpdateTask(BaseNetRequest owner,a_3 listener){
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public final void run() {
        a_2 cache = a_2.a();
        a_3 mOberser = listener;
        a_2.b();
        // Observers are grouped by the hash of their class, so all instances of one class share a
        // list.
        int hashcode = mOberser.getClass().hashCode();
        List<a_3> l = cache.a.get(hashcode);
        boolean update = false;
        // Without an existing list for that class, nothing is added and no update is sent.
        if (l != null){
            a_3 changedObserver = a_2.a(mOberser,l);
            // A new observer is appended. An existing match is replaced only when compareWithCache
            // reports a difference.
            if (changedObserver == null){
            	l.add(mOberser);
                update = true;
            }else {
                update = !changedObserver.compareWithCache(mOberser);
                if (update){
                    l.remove(changedObserver);
                    l.add(mOberser);
                }
            }
        }
        // On update, every data observer under the listener's cache key is handed the listener.
        if (update){
            cn.brivovia.library.network.datadroid.a.a_2.b_2 databridge;
            a_2.b();
            String key = listener.generalCacheKey();
            if (cache.b.containsKey(key)){
                List<cn.brivovia.library.network.datadroid.a.a_2.b_2> dataObservers = cache.b.get(key);
                if (dataObservers != null){
                    int num = dataObservers.size();
                    for (int i = 0;i < num;i++){
                        databridge = dataObservers.get(i);
                        //noinspection unchecked
                        databridge.a(listener);
                    }
                }
            }
        }
    }
}
