package cn.brivovia.share.qq.wbSso;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Stand-in for the Tencent Weibo sign-in through its app: authorize keeps the request, startAuth
 * hands it to the Tencent Weibo app. The app cannot be had here, so a request without it ends in
 * onNoInstalledApp, as the SDK reports it.
 */
public final class WbSsoAuth {
    private static final String WEIBO_PACKAGE = "com.tencent.WBlog";
    private static WbSsoAuthListener listener;
    private static long appId;

    private WbSsoAuth() {
    }

    public static synchronized void authorize(Context context, long id, String secret, WbSsoAuthListener authListener) {
        appId = id;
        listener = authListener;
    }

    public static synchronized void startAuth(Context context, String scope) {
        WbSsoAuthListener l = listener;
        if (l == null) {
            return;
        }
        try {
            context.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            l.onNoInstalledApp();
            return;
        }
        l.onAuthFail("Tencent Weibo sign-in for app " + appId + " is not available");
    }

    /** Forgets the pending request. */
    public static synchronized void clearSession(Context context) {
        listener = null;
    }
}
