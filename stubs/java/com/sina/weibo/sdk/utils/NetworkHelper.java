// Stand-in for the Weibo SDK's network helper: forgets the web view's cookies before an
// authorisation page opens.
package com.sina.weibo.sdk.utils;

import android.content.Context;
import android.webkit.CookieManager;

public final class NetworkHelper {
    private NetworkHelper() {
    }

    public static void clearCookies(Context context, String url) {
        CookieManager.getInstance().removeAllCookies(null);
    }
}
