package cn.brivovia.account.login.util;

import android.content.Context;
import android.provider.Settings;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.library.util.AppUtils;
import cn.brivovia.library.util.PackageUtils;

/** Facts about this install that the start-up stats report: machine id, version code, channel. */
public final class ClientInfo {

    /** The machine id: the device's Android id. */
    public static String getMid(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getVersionCode() {
        return String.valueOf(PackageUtils.getVersionCode(BrivoViaClientApplication.getInstance()));
    }

    public static String getChannel(Context context) {
        return AppUtils.getChannelId(context);
    }
}
