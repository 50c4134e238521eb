/*
 * Request listener that holds back a successful result until the current user's info is loaded,
 * then passes it to the delegate through UserInfoReadyCallback. If the current user already has a
 * positive ucid, delivery happens at once. Otherwise a UserInfoCompleteObserver is registered for
 * the base_biz_get_user_info_complete notification. Errors go to the delegate immediately.
 */
package cn.brivovia.sns.feed.model;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.sns.feed.actions.FeedUtils;
import cn.brivovia.sns.feed.detail.TopicCommentUtils;
import cn.brivovia.sns.feed.detail.UserInfoCompleteObserver;

public final class UserAwareCallback implements RequestManager.RequestFinishListener {
    final RequestManager.RequestFinishListener delegate;
    final FeedModel.TopicSource source;
    final TopicRepository repository;

    public UserAwareCallback(TopicRepository repository, RequestManager.RequestFinishListener delegate, FeedModel.TopicSource source) {
        this.repository = repository;
        this.delegate = delegate;
        this.source = source;
    }

    @Override
    public void onRequestFinished(Request request, Bundle args) {
        TopicCommentUtils.OnUserInfoReadyListener callback = new UserInfoReadyCallback(this, request, args);
        // wait for the user info to be loaded before delivering the result
        if (TopicCommentUtils.getCurrentUserInfo().getUcid() > 0) {
            callback.onReady();
        } else {
            UserInfoCompleteObserver observer = new UserInfoCompleteObserver(callback);
            Framework.getInstance().getNavigator().registerNotification("base_biz_get_user_info_complete", observer);
        }

        // Runs on every success, whether delivery was immediate or deferred, so the report does
        // not wait for user info.
        FeedUtils.reportUrlClick(source.key);
    }

    @Override
    public void onRequestError(Request request, Bundle args, int errCode, int netState, String errMsg) {
        delegate.onRequestError(request, args, errCode, netState, errMsg);
    }
}
