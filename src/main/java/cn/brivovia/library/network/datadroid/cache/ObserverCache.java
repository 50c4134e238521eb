package cn.brivovia.library.network.datadroid.cache;

import android.os.Looper;

import java.util.HashMap;
import java.util.List;

/**
 * The cache of data observers: observers grouped by the hash of their class in observers, and the
 * data bridges that want to hear of an observer, by its cache key, in bridges. Touched on the
 * main thread only.
 */
public final class ObserverCache {

    /** An observer of cached data. */
    public interface CacheObserver {
        /** Whether this observer holds the same data as the cached one. */
        boolean compareWithCache(CacheObserver cached);

        /** The key its data is cached under. */
        String generalCacheKey();
    }

    /** Hears of an observer whose data changed. */
    public interface DataBridge {
        void onDataChanged(CacheObserver observer);
    }

    private static final ObserverCache INSTANCE = new ObserverCache();

    public final HashMap<Integer, List<CacheObserver>> observers = new HashMap<Integer, List<CacheObserver>>();
    public final HashMap<String, List<DataBridge>> bridges = new HashMap<String, List<DataBridge>>();

    private ObserverCache() {
    }

    public static ObserverCache getInstance() {
        return INSTANCE;
    }

    /** Checks that the cache is used on the main thread. */
    public static void checkMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("observer cache used off the main thread");
        }
    }

    /** The observer in the list that has the same cache key, or null. */
    public static CacheObserver findSameKey(CacheObserver observer, List<CacheObserver> list) {
        String key = observer.generalCacheKey();
        for (CacheObserver cached : list) {
            if (key != null && key.equals(cached.generalCacheKey())) {
                return cached;
            }
        }
        return null;
    }
}
