/*
 * Reacts to a guild id lookup. A positive id queues a one-time idle task that rebuilds the feed
 * pager with four feed types, and in every case the fragment's current feed tab is shown at once,
 * before that idle task runs.
 */
package cn.brivovia.sns.feed.topiclist;

import android.os.Looper;

import cn.brivovia.guild.biz.myguild.guildinfo.GuildManager;

final class FeedLocationCallback
implements GuildManager.GuildIdListener {
    final FeedListFragment fragment;

    FeedLocationCallback(FeedListFragment feedListFragment) {
        this.fragment = feedListFragment;
    }

    @Override
    public final void onGuildId(long l) {
        if (l > 0L) {
            Looper.myQueue().addIdleHandler(new RefreshOnIdle(this));
        }
        FeedListFragment.showFeedTab(this.fragment, this.fragment.feedType);
    }
}
