// Stand-in for the Weibo SDK's single sign-on: with the Weibo app installed it asks that app to
// sign in (an activity started for a result, answered through authorizeCallBack with the token
// extras); without the app there is nothing to sign in through and the authorisation is cancelled.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class SsoHandler {
    /** Request code of the sign-in activity. */
    public static final int REQUEST_CODE = 32973;

    private final Activity activity;
    private final WeiboAuth auth;
    private WeiboAuthListener listener;

    public SsoHandler(Activity activity, WeiboAuth auth) {
        this.activity = activity;
        this.auth = auth;
    }

    public void authorize(WeiboAuthListener listener) {
        this.listener = listener;
        try {
            activity.getPackageManager().getPackageInfo("com.sina.weibo", 0);
        } catch (PackageManager.NameNotFoundException e) {
            listener.onCancel();
            return;
        }
        Intent signIn = new Intent().setClassName("com.sina.weibo", "com.sina.weibo.SSOActivity")
                .putExtra("appKey", auth.appKey).putExtra("redirectUri", auth.redirectUrl)
                .putExtra("scope", auth.scope).putExtra("packagename", activity.getPackageName());
        activity.startActivityForResult(signIn, REQUEST_CODE);
    }

    /** Result of the sign-in activity: RESULT_OK with the token extras completes it. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        if (listener == null || requestCode != REQUEST_CODE) {
            return;
        }
        if (resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null) {
            listener.onComplete(data.getExtras());
        } else {
            listener.onCancel();
        }
    }
}
