/*
 * Click handler that hands off to the fragment's static startTopicPost, so this click uses the
 * same entry point the fragment uses to start a topic post.
 */
package cn.brivovia.sns.feed.topiclist;

import android.view.View;

final class UserFeedRetryClickListener implements View.OnClickListener {
    final UserFeedListFragment fragment;

    UserFeedRetryClickListener(UserFeedListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        UserFeedListFragment.startTopicPost(this.fragment);
    }
}
