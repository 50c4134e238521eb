/*
 * Holds a finished request and its reply Bundle until user info is ready, then passes both
 * unchanged to the delegate of the UserAwareCallback that owns it. onReady may run at once or
 * later from the notification observer.
 */
package cn.brivovia.sns.feed.model;

import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.sns.feed.detail.TopicCommentUtils;

final class UserInfoReadyCallback implements TopicCommentUtils.OnUserInfoReadyListener {
    final Request request;
    final Bundle bundle;
    final UserAwareCallback owner;

    UserInfoReadyCallback(UserAwareCallback owner, Request request, Bundle bundle) {
        this.owner = owner;
        this.request = request;
        this.bundle = bundle;
    }

    @Override
    public void onReady() {
        owner.delegate.onRequestFinished(request, bundle);
    }
}
