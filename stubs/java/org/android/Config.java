// Stand-in for the push SDK's settings store (no registry serves the SDK). Values live in the
// app's SharedPreferences.
package org.android;

import android.content.Context;
import android.content.SharedPreferences;

/** Push settings kept per app. */
public class Config {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("agoo_config", Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static String get(Context context, String key) {
        return prefs(context).getString(key, null);
    }

    public static void setPushUserToken(Context context, String token) {
        put(context, "push_user_token", token);
    }

    public static String getPushUserToken(Context context) {
        return get(context, "push_user_token");
    }

    public static void setAlias(Context context, String alias) {
        put(context, "alias", alias);
    }

    public static String getAlias(Context context) {
        return get(context, "alias");
    }

    public static String getAppKey(Context context) {
        return get(context, "app_key");
    }

    public static String getTtId(Context context) {
        return get(context, "tt_id");
    }

    public static String getAppSecret(Context context) {
        return get(context, "app_secret");
    }

    /** True when the secret is kept by the native security library instead; never here. */
    public static boolean isAgooSoSecurityMode(Context context) {
        return prefs(context).getBoolean("so_security", false);
    }
}
