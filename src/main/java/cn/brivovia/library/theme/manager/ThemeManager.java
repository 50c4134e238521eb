/*
 * Keeps the app's registered theme observers and header listeners in one singleton and calls them
 * when SkinLoader finishes a load. Each list is guarded by its own lock; registering adds an entry
 * once and, if a skin is already loaded, applies it at once on the caller's thread.
 */
package cn.brivovia.library.theme.manager;

import cn.brivovia.library.theme.listener.ThemeChangeListener;
import cn.brivovia.library.theme.loader.SkinLoader;
import cn.brivovia.library.theme.observer.ThemeObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * 主题观察者登记，皮肤加载后在主线程通知；已加载皮肤时登记即应用一次
 */
public final class ThemeManager {
    private static final ThemeManager instance = new ThemeManager();
    private final List<ThemeObserver> observers = new ArrayList<ThemeObserver>();
    private final List<ThemeChangeListener> listeners = new ArrayList<ThemeChangeListener>();

    private ThemeManager() {
    }

    public static ThemeManager getInstance() {
        return instance;
    }

    public void register(ThemeObserver observer) {
        synchronized (observers) {
            // contains uses equals, so an observer already present is not added twice but is still
            // applied again when a skin is loaded.
            if (!observers.contains(observer)) {
                observers.add(observer);
            }
        }
        if (SkinLoader.isLoaded()) {
            observer.applyTheme();
        }
    }

    public void unregister(ThemeObserver observer) {
        synchronized (observers) {
            observers.remove(observer);
        }
    }

    public void register(ThemeChangeListener listener) {
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
        if (SkinLoader.isLoaded()) {
            listener.resetHeader();
        }
    }

    public void unregister(ThemeChangeListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    public void notifyThemeChanged() {
        List<ThemeObserver> o;
        List<ThemeChangeListener> l;
        // Snapshots are taken under the locks and iterated without them, so callbacks can
        // unregister themselves without a ConcurrentModificationException; all observers run
        // before any listener.
        synchronized (observers) {
            o = new ArrayList<ThemeObserver>(observers);
        }
        synchronized (listeners) {
            l = new ArrayList<ThemeChangeListener>(listeners);
        }
        for (ThemeObserver observer : o) {
            observer.applyTheme();
        }
        for (ThemeChangeListener listener : l) {
            listener.resetHeader();
        }
    }
}
