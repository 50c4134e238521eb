/*
 * Idle task queued by FeedLocationCallback. It gives the feed pager the four feed types 0 to 3,
 * attaches the pager adapter again and rebuilds the tabs from it. Returning false removes it from
 * the message queue after its single run.
 */
package cn.brivovia.sns.feed.topiclist;

import android.os.MessageQueue;

final class RefreshOnIdle implements MessageQueue.IdleHandler {
    final FeedLocationCallback callback;

    RefreshOnIdle(FeedLocationCallback feedLocationCallback) {
        this.callback = feedLocationCallback;
    }

    @Override
    public final boolean queueIdle() {
        this.callback.fragment.pagerAdapter.setFeedTypes(new int[]{0, 1, 2, 3});
        this.callback.fragment.viewPager.setAdapter(this.callback.fragment.pagerAdapter);
        this.callback.fragment.tabLayout.setTabsFromAdapter(this.callback.fragment.pagerAdapter);
        return false;
    }
}
