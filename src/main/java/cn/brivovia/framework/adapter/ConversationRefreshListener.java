/*
 * Keeps a list of activities in the order they were last registered, guarded by this object's
 * lock.
 */
package cn.brivovia.framework.adapter;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the activities that are started (between onStart and onStop), newest last.
 */
public final class ConversationRefreshListener {
    private static final ConversationRefreshListener instance = new ConversationRefreshListener();
    private final List<Activity> started = new ArrayList<Activity>();

    public static ConversationRefreshListener getInstance() {
        return instance;
    }

    public synchronized void register(Activity activity) {
        // Removing first keeps one entry per activity, so registering one that is already held
        // moves it to the end.
        started.remove(activity);
        started.add(activity);
    }

    public synchronized void unregister(Activity activity) {
        started.remove(activity);
    }
}
