package cn.brivovia.library.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.library.network.net.statistics.NetStatsUploader;

/**
 * Reads the device's network from ConnectivityManager. getInstance(context) is a snapshot of the
 * current network (networkType is its NetworkType's typeName). init() listens for connectivity
 * changes and sends "base_biz_network_state_changed" with the new type's ordinal as "net_type".
 */
public final class NetworkUtil {

    /** The typeName of the network at the time of the snapshot. */
    public final String networkType;
    private final NetworkType mType;

    private static boolean sInitialized;
    private static NetworkType sLastType;

    private NetworkUtil(NetworkType type) {
        mType = type;
        networkType = type.typeName;
    }

    /** A snapshot of the current network. */
    public static NetworkUtil getInstance(Context context) {
        return new NetworkUtil(getNetworkType(context));
    }

    /** Whether the snapshot is a mobile (not WiFi) network. */
    public boolean isMobileNetwork() {
        return mType != NetworkType.WIFI && mType != NetworkType.UNAVAILABLE;
    }

    /** The kind of network the device is on now. */
    public static NetworkType getNetworkType(Context context) {
        ConnectivityManager cm = context == null ? null
                : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NetworkType.UNAVAILABLE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI || info.getType() == ConnectivityManager.TYPE_ETHERNET) {
            return NetworkType.WIFI;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                String apn = info.getExtraInfo();
                return apn != null && apn.toLowerCase().contains("wap") ? NetworkType.NET_2G_WAP : NetworkType.NET_2G;
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_NR:
                return NetworkType.NET_4G;
            default:
                return NetworkType.NET_3G;
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        return getNetworkType(context) != NetworkType.UNAVAILABLE;
    }

    public static boolean isNetworkAvailable() {
        return isNetworkAvailable(BrivoViaClientApplication.getInstance());
    }

    public static boolean isConnected() {
        return isNetworkAvailable();
    }

    /** Whether network stats are gathered on the current network (see NetStatsUploader). */
    public static boolean isStatEnabled() {
        return NetStatsUploader.isGatherAllowed();
    }

    /** Starts telling the app about network changes. */
    public static synchronized void init() {
        if (sInitialized) {
            return;
        }
        sInitialized = true;
        Context context = BrivoViaClientApplication.getInstance();
        sLastType = getNetworkType(context);
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                NetworkType type = getNetworkType(c);
                if (type == sLastType) {
                    return;
                }
                sLastType = type;
                Bundle bundle = new Bundle();
                bundle.putInt("net_type", type.ordinal());
                Framework.getInstance().getNavigator().sendNotification("base_biz_network_state_changed", bundle);
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
