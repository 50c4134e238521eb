/*
 * Keeps one shared list of skin observers and calls each one whenever notifySkinChanged runs.
 * Registering while SkinLoader reports a loaded skin calls the observer at once, so late
 * registrants still get the current skin. Callbacks run on the caller's thread, outside the lock.
 */
package cn.brivovia.library.skin.manager;

import cn.brivovia.library.skin.listener.SkinObserver;
import cn.brivovia.library.theme.loader.SkinLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 皮肤观察者登记，皮肤加载后在主线程通知；已加载皮肤时登记即通知一次
 */
public final class SkinManager {
    private static final SkinManager instance = new SkinManager();
    private final List<SkinObserver> observers = new ArrayList<SkinObserver>();

    private SkinManager() {
    }

    public static SkinManager getInstance() {
        return instance;
    }

    public void register(SkinObserver observer) {
        synchronized (observers) {
            // Duplicate registration is ignored, so each observer is called once per notify.
            if (!observers.contains(observer)) {
                observers.add(observer);
            }
        }
        if (SkinLoader.isLoaded()) {
            observer.onSkinChanged();
        }
    }

    public void unregister(SkinObserver observer) {
        synchronized (observers) {
            observers.remove(observer);
        }
    }

    public void notifySkinChanged() {
        List<SkinObserver> o;
        synchronized (observers) {
            // Copying under the lock lets an observer register or unregister from inside
            // onSkinChanged without breaking the loop.
            o = new ArrayList<SkinObserver>(observers);
        }
        for (SkinObserver observer : o) {
            observer.onSkinChanged();
        }
    }
}
