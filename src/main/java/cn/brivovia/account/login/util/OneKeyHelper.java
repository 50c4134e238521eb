package cn.brivovia.account.login.util;

import android.text.TextUtils;

/**
 * One-key login works by an SMS sent upward, so it needs a known carrier.
 */
public final class OneKeyHelper {
    private OneKeyHelper() {
    }

    public static boolean isSupported(String carrier) {
        return !TextUtils.isEmpty(carrier);
    }
}
