package cn.brivovia.library.network.datadroid.util;

import android.os.Build;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.library.util.AppUtils;

import jiuyou.lt.R;

/**
 * The User-Agent of the app's own HTTP requests (downloads, video): the app's name and version,
 * then the Android release and the device model.
 */
public final class UserAgentUtil {

    private UserAgentUtil() {
    }

    public static String getUserAgent() {
        BrivoViaClientApplication app = BrivoViaClientApplication.getInstance();
        return app.getString(R.string.server_app_name) + "/" + AppUtils.getVersionName(app)
                + " (Linux; Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
    }
}
