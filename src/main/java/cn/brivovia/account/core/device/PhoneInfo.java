/*
 * Both getters go through telephony(), which gives null without a context or without the
 * READ_PHONE_STATE grant. Either getter turns that null, or a SecurityException from the call
 * itself, into a null result.
 */
package cn.brivovia.account.core.device;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import cn.brivovia.account.context.AccountContext;

/**
 * Identity of the phone (IMEI) and of its SIM (IMSI), when the app may read them; null otherwise.
 */
public final class PhoneInfo {
    private PhoneInfo() {
    }

    private static TelephonyManager telephony(Context context) {
        if (context == null || context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    @SuppressWarnings("deprecation")
    public static String getImei(Context context) {
        TelephonyManager tm = telephony(context);
        try {
            return tm != null ? tm.getDeviceId() : null;
        } catch (SecurityException e) {
            return null;
        }
    }

    public static String getImsi() {
        // Unlike getImei, this uses the stored application context, so it yields null until that
        // context is set.
        TelephonyManager tm = telephony(AccountContext.applicationContext);
        try {
            return tm != null ? tm.getSubscriberId() : null;
        } catch (SecurityException e) {
            return null;
        }
    }
}
