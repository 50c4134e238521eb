package cn.brivovia.library.component.browser.webcore;

import android.webkit.ValueCallback;

import java.util.ArrayList;
import java.util.Map;

/**
 * Collects the result of the UC player update and notifies the registered listeners once.
 */
public class ApolloUpdater {
    public volatile boolean done = false;
    final ArrayList<ResultListener> listeners = new ArrayList<>();
    final Object lock = new Object();
    Map<String, ValueCallback> callbacks = new CallbackMap(this);

    private static ApolloUpdater instance;

    /**
     * Returns the shared instance, creating it on first use.
     *
     * @return the ApolloUpdater instance.
     */
    public static ApolloUpdater getInstance() {
        if (instance == null) {
            synchronized (ApolloUpdater.class) {
                if (instance == null) {
                    instance = new ApolloUpdater();
                }
            }
        }
        return instance;
    }

    /**
     * Adds the listener to the list.
     *
     * @param listener to add.
     */
    public final void addListener(ResultListener listener) {
        listeners.add(listener);
    }

    public interface ResultListener {
        /**
         * To call when the update reported success or an existing player.
         */
        void onSucceeded();

        /**
         * To call when the update failed or timed out.
         */
        void onFailed();

    }
}
