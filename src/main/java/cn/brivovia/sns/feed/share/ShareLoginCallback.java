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

    ShareLoginCallback(FeedShareController feedShareController, LoginParams loginParams, Bundle bundle, String str, String str2) {
        super(loginParams);
        this.controller = feedShareController;
        this.bundle = bundle;
        this.thumbUrl = str;
        this.url = str2;
    }

    @Override
    public final void onResult(boolean z, String str, JSONObject jSONObject) {
        // Only a successful login goes on to the post page. On failure nothing happens.
        if (z) {
            this.controller.startPublish(this.bundle, this.thumbUrl, this.url);
        }
    }
}
