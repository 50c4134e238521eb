// Stand-in for the app-link SDK's checks (no registry serves the SDK).
package com.tmall.applink.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** Whether an installed app answers app links. */
public class TBAppLinkUtil {
    public static boolean isSupportAppLinkSDK(Context context) {
        Intent probe = new Intent(Intent.ACTION_VIEW, Uri.parse("applink://detail"));
        return context != null && probe.resolveActivity(context.getPackageManager()) != null;
    }
}
