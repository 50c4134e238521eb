package cn.brivovia.share.qq.wbSso;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The Tencent Weibo sign-in kept on the device (token, expiry, open id ...), by key.
 */
public final class WbSsoStore {
    private static final String NAME = "wb_sso";
    private static SharedPreferences prefs;

    private WbSsoStore() {
    }

    /** Opens the store of the application. */
    public static synchronized void init() {
        if (prefs == null) {
            prefs = cn.brivovia.framework.BrivoViaClientApplication.getInstance().getSharedPreferences(NAME, Context.MODE_PRIVATE);
        }
    }

    public static String getValue(Context context, String key) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void putValue(Context context, String key, String value) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
