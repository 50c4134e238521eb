/*
 * Reports whether a URL's query has ng_lr equal to "1". A URL with ?ng_lr=1 gives true, while
 * ?ng_lr=true gives false. Any exception, such as from a null URL or a URL without a parseable
 * query, is caught and yields false.
 */
package cn.brivovia.library.component.browser;

import android.net.Uri;
import android.text.TextUtils;

import cn.brivovia.library.util.AppDebugFlags;

public final class UrlFlags {

    public static boolean isLandscapeRequest(String url) {
        try {
            final Uri parse = Uri.parse(url);
            if (parse == null) {
                AppDebugFlags.release();
            }

            final String queryParameter = parse.getQueryParameter("ng_lr");
            if (!TextUtils.isEmpty(queryParameter) && queryParameter.equals("1")) {
                return true;
            }

        } catch (Exception e) {
        }

        return false;
    }
}
