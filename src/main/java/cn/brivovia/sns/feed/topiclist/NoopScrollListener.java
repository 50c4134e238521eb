/*
 * Scroll listener that ignores every scroll event and every scroll-state change, so installing it
 * adds no behaviour. It keeps a reference to the fragment it was created for.
 */
package cn.brivovia.sns.feed.topiclist;

import android.widget.AbsListView;

final class NoopScrollListener implements AbsListView.OnScrollListener {
    final FeedListSubFragment fragment;

    NoopScrollListener(FeedListSubFragment feedListSubFragment) {
        this.fragment = feedListSubFragment;
    }

    @Override
    public final void onScroll(AbsListView absListView, int n, int n2, int n3) {
    }

    @Override
    public final void onScrollStateChanged(AbsListView absListView, int n) {
    }
}
