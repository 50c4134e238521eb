/*
 * Writes one cookie for a web page's domain through the system CookieManager after turning cookie
 * acceptance on; a null domain or name writes nothing, and a null value is written as an empty one
 * scoped to path "/".
 */
package cn.brivovia.library.util;

import android.webkit.CookieManager;

/**
 * 为网页的域名写入Cookie
 */
public final class CookieUtil {
    private CookieUtil() {
    }

    public static void setCookie(String domain, String name, String value) {
        if (domain == null || name == null) {
            return;
        }
        CookieManager manager = CookieManager.getInstance();
        manager.setAcceptCookie(true);
        manager.setCookie(domain, name + "=" + (value == null ? "" : value) + "; path=/");
    }
}
