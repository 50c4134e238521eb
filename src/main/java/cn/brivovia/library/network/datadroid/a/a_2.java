package cn.brivovia.library.network.datadroid.a;

import android.os.Looper;

import java.util.HashMap;
import java.util.List;

/**
 * The cache of data observers: observers (a_3) grouped by the hash of their class in a, and the
 * data bridges (b_2) that want to hear of an observer, by its cache key, in b. Touched on the
 * main thread only.
 */
public final class a_2 {

    /** An observer of cached data. */
    public interface a_3 {
        /** Whether this observer holds the same data as the cached one. */
        boolean compareWithCache(a_3 cached);

        /** The key its data is cached under. */
        String generalCacheKey();
    }

    /** Hears of an observer whose data changed. */
    public interface b_2 {
        void a(a_3 observer);
    }

    private static final a_2 INSTANCE = new a_2();

    public final HashMap<Integer, List<a_3>> a = new HashMap<Integer, List<a_3>>();
    public final HashMap<String, List<b_2>> b = new HashMap<String, List<b_2>>();

    private a_2() {
    }

    public static a_2 a() {
        return INSTANCE;
    }

    /** Checks that the cache is used on the main thread. */
    public static void b() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("observer cache used off the main thread");
        }
    }

    /** The observer in the list that has the same cache key, or null. */
    public static a_3 a(a_3 observer, List<a_3> list) {
        String key = observer.generalCacheKey();
        for (a_3 cached : list) {
            if (key != null && key.equals(cached.generalCacheKey())) {
                return cached;
            }
        }
        return null;
    }
}
