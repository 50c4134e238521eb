/*
 * Maps each connectivity broadcast to a NetworkState and passes it to the broker, which reports
 * restored networks to its stat callback.
 */
package cn.brivovia.im.core.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.brivovia.im.push.MessageBroker;
import cn.brivovia.im.push.util.network.NetworkState;

/**
 * Registered while IM runs: tells the broker the network state on each connectivity change.
 */
public final class NetworkStateBroadcastReceiver extends BroadcastReceiver {

    final MessageBroker broker;

    public NetworkStateBroadcastReceiver(MessageBroker broker) {
        this.broker = broker;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        NetworkState state;
        // A missing connectivity service, no active network, or a network that is not yet
        // connected all count as UNAVAILABLE.
        if (info == null || !info.isConnected()) {
            state = NetworkState.UNAVAILABLE;
        } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            state = NetworkState.WIFI;
        } else {
            // Any connected network other than Wi-Fi is reported as MOBILE, not only cellular
            // ones.
            state = NetworkState.MOBILE;
        }
        broker.onNetworkChanged(state);
    }
}
