/*
 * Activity base that forwards its onStart, onStop and onDestroy callbacks to each registered
 * LifecycleListener in registration order, after the superclass has handled the callback. The
 * listeners sit in a copy-on-write list, so a listener may add or remove listeners during a
 * notification without disturbing the loop in progress. LifecycleAdapter gives empty bodies so a
 * listener can override only the callbacks it needs.
 */
package cn.brivovia.library.component.crop;

import android.os.Bundle;

import cn.brivovia.framework.adapter.SimpleActivityWrapper;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 负责将生命周期的回调分发给所有的Listeners
 */
abstract class LifecycleDispatchActivity extends SimpleActivityWrapper {

    /**
     * Each loop iterates a snapshot, so a registration change made during dispatch takes effect
     * from the next callback.
     */
    private final CopyOnWriteArrayList<LifecycleListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * Add an listener interface to the listeners list if it's not already present
     *
     * @param listener the listener to be added
     */
    public void addListener(LifecycleListener listener) {
        // contains uses equals, so a listener equal to one already present is not added again.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * 移除一个已经注册的listener
     */
    public void removeListener(LifecycleListener listener) {
        // Removing a listener that was never added has no effect.
        listeners.remove(listener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        for (LifecycleListener listener : listeners) {
        }
    }

    /**
     * 在onDestroy阶段将生命周期变化分发至所有的listeners
     */
    @Override
    public void onDestroy() {
        // The superclass runs first, so listeners see the activity already in its new state.
        super.onDestroy();
        for (LifecycleListener listener : listeners) {
            listener.onActivityDestroy();
        }
    }

    /**
     * 在onStart阶段将生命周期变化分发至所有的listeners
     */
    @Override
    protected void onStart() {
        super.onStart();
        for (LifecycleListener listener : listeners) {
            listener.onActivityStart();
        }
    }

    /**
     * 在onStop阶段将生命周期变化分发至所有的listeners
     */
    @Override
    protected void onStop() {
        super.onStop();
        for (LifecycleListener listener : listeners) {
            listener.onActivityStop();
        }
    }

    /**
     * 关注生命周期变化的listener
     */
    public interface LifecycleListener {

        /**
         * onDestroy生命周期变化会被回调
         */
        void onActivityDestroy();

        /**
         * onStop生命周期变化会被回调
         */
        void onActivityStop();

        /**
         * onStart生命周期变化会被回调
         */
        void onActivityStart();
    }

    /**
     * An adapter to make it easier to only partially implement listener interface
     */
    public static class LifecycleAdapter implements LifecycleListener {

        /**
         * {@inheritDoc}
         */
        @Override
        public void onActivityDestroy() {
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void onActivityStart() {
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void onActivityStop() {
        }
    }
}
