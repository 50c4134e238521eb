package cn.brivovia.framework.adapter;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the adapters that parts register at start-up (the chat controller among them).
 */
public final class AdapterManager {
    private static final AdapterManager instance = new AdapterManager();
    private final CopyOnWriteArrayList<Object> adapters = new CopyOnWriteArrayList<Object>();

    public static AdapterManager getInstance() {
        return instance;
    }

    public void register(Object adapter) {
        if (adapter != null && !adapters.contains(adapter)) {
            adapters.add(adapter);
        }
    }

    /** True once an adapter has been registered. */
    public boolean isRegistered() {
        return !adapters.isEmpty();
    }
}
