/*
 * Static helpers that report whether any network is currently connected and whether the GPS
 * location provider is enabled. Both answer false when the system service cannot give an answer.
 */
package cn.brivovia.location.util;

import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.brivovia.library.stat.log.StatLogger;

public class ConnectivityUtil {

    private static final String tag = ConnectivityUtil.class.getSimpleName();

    /**
     * Returns true as soon as any network reports CONNECTED. A missing ConnectivityManager, a null
     * network array or no connected entry gives false.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo[] allNetworkInfo = connectivityManager.getAllNetworkInfo();
            if (allNetworkInfo != null) {
                for (int i = 0; i < allNetworkInfo.length; i++) {
                    if (allNetworkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
                return false;
            }
        }
        return false;
    }

    public static boolean isGpsEnabled(Context context) {
        // Any exception, including one from a null LocationManager, is logged and treated as GPS
        // disabled.
        try {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                return true;
            }
        } catch (Exception e) {
            StatLogger.error(tag, e.getMessage());
        }
        return false;
    }
}
