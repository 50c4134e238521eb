package cn.brivovia.library.util.roms;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

/**
 * Settings of the phone's system that the app depends on.
 */
public final class RomUtil {
    private RomUtil() {
    }

    /** Whether accessibility is on and one of this app's accessibility services is enabled. */
    public static boolean isAccessublityEnable(Context context) {
        if (context == null) {
            return false;
        }
        int enabled = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 0);
        if (enabled != 1) {
            return false;
        }
        String services = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        if (TextUtils.isEmpty(services)) {
            return false;
        }
        TextUtils.SimpleStringSplitter splitter = new TextUtils.SimpleStringSplitter(':');
        splitter.setString(services);
        String prefix = context.getPackageName() + "/";
        while (splitter.hasNext()) {
            if (splitter.next().startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }
}
