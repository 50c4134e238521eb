/*
 * Prioritized task that loads a RankCache and reports a hit or a miss to a LoadCallback. When run
 * on the main thread it calls the callback directly. On any other thread it posts a
 * CacheLoadedNotifier or a CacheMissNotifier to the main looper. With a null callback the cache is
 * still loaded but nothing is reported.
 */
package cn.brivovia.star.rank.cache;

import android.os.Handler;
import android.os.Looper;

import cn.brivovia.library.task.PriorityTask;

public final class CacheLoadTask extends PriorityTask {
    /**
     * Package-visible so that the notifiers can reach the callback.
     */
    final RankCache.LoadCallback callback;
    private final RankCache cache;

    public CacheLoadTask(RankCache rankCache, int i, RankCache.LoadCallback loadCallback) {
        super(i);
        this.cache = rankCache;
        this.callback = loadCallback;
    }

    @Override
    public final void run() {
        boolean loadCache = this.cache.loadCache();
        if (this.callback != null) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                if (loadCache) {
                    this.callback.onCacheLoaded();
                    return;
                } else {
                    this.callback.onCacheMissed();
                    return;
                }
            }
            // Callbacks always run on the main thread
            if (loadCache) {
                new Handler(Looper.getMainLooper()).post(new CacheLoadedNotifier(this));
            } else {
                new Handler(Looper.getMainLooper()).post(new CacheMissNotifier(this));
            }
        }
    }
}
