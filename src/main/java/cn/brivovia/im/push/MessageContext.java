/*
 * Gives the IM layer one place to reach the app context, the main thread and the current network
 * state. The Builder holds only a context, and each build() makes a new instance with its own
 * main-thread Handler and NetworkStateFetcher, both tied to the context chosen in the constructor.
 */
package cn.brivovia.im.push;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import cn.brivovia.im.push.util.network.NetworkState;

/**
 * What the IM layer needs of the app: its context, the UI thread and the network state.
 */
public final class MessageContext {

    private final Context context;

    /**
     * Bound to the main looper, so posted runnables run on the UI thread whichever thread builds
     * this object.
     */
    private final Handler uiHandler = new Handler(Looper.getMainLooper());

    private final NetworkStateFetcher networkStateFetcher;

    private MessageContext(Context context) {
        // Falls back to the given context only when getApplicationContext() returns null.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.networkStateFetcher = new NetworkStateFetcher(this.context);
    }

    public Context getContext() {
        return context;
    }

    public void runOnUiThread(Runnable runnable) {
        // On the main thread the runnable runs at once, before this returns; from any other thread
        // it is queued and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            uiHandler.post(runnable);
        }
    }

    public NetworkStateFetcher getNetworkStateFetcher() {
        return networkStateFetcher;
    }

    /**
     * Reads the network state from ConnectivityManager.
     */
    public static final class NetworkStateFetcher {

        private final Context context;

        NetworkStateFetcher(Context context) {
            this.context = context;
        }

        public NetworkState getNetworkState() {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
            // A missing ConnectivityManager, no active network, or one that is not connected all
            // give UNAVAILABLE.
            if (info == null || !info.isConnected()) {
                return NetworkState.UNAVAILABLE;
            }
            // Any connected type other than TYPE_WIFI counts as MOBILE.
            return info.getType() == ConnectivityManager.TYPE_WIFI ? NetworkState.WIFI : NetworkState.MOBILE;
        }

        public String getSignalStrengthInfo() {
            // The enum name of the current state, e.g. "WIFI".
            return getNetworkState().name();
        }
    }

    public static final class Builder {

        private final Context context;

        private Builder(Context context) {
            this.context = context;
        }

        public static Builder create(Context context) {
            return new Builder(context);
        }

        public MessageContext build() {
            return new MessageContext(context);
        }
    }
}
