/*
 * Login callback for the share flow. It keeps the shared Bundle and URLs and passes them to
 * FeedShareController.startPublish only when the login succeeds; on failure it does nothing.
 */
package cn.brivovia.sns.feed.share;

import android.os.Bundle;

import cn.brivovia.account.common.AuthCallback;
import cn.brivovia.account.login2.LoginParams;

import org.json.JSONObject;

final class ShareLoginCallback extends AuthCallback {
    final Bundle bundle;

    final FeedShareController controller;

    final String thumbUrl;

    final String url;

    ShareLoginCallback(FeedShareController feedShareController, LoginParams loginParams, Bundle bundle, String thumbUrl, String url) {
        super(loginParams);
        this.controller = feedShareController;
        this.bundle = bundle;
        this.thumbUrl = thumbUrl;
        this.url = url;
    }

    @Override
    public final void onResult(boolean success, String message, JSONObject data) {
        // Only the success flag matters here; message and data are not read.
        if (success) {
            this.controller.startPublish(this.bundle, this.thumbUrl, this.url);
        }
    }
}
