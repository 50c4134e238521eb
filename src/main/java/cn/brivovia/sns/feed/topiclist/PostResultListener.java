package cn.brivovia.sns.feed.topiclist;

import android.os.Bundle;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.sns.base.draft.TopicDraftManager;

import jiuyou.lt.R;

/**
 * Back from the post page of the feed list: while the new topic is being published, the post
 * button waits and the bar shows its progress until the post-success or -failed notification.
 */
final class PostResultListener extends IResultListener {
    final FeedListFragment fragment;

    PostResultListener(FeedListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Bundle bundle) {
        if (TopicDraftManager.isPublishing() && fragment.postProgressView != null) {
            fragment.postButton.setEnabled(false);
            fragment.showPostProgress(String.format(BrivoViaClientApplication.getInstance().getString(R.string.n_percent),
                    TopicDraftManager.getUploadProgress()));
        }
    }
}
