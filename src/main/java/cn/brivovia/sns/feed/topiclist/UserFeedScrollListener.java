/*
 * Scroll listener for the user feed list that passes scroll-state changes on to a
 * TipScrollListener and does nothing for scroll-position updates.
 */
package cn.brivovia.sns.feed.topiclist;

import android.widget.AbsListView;

import cn.brivovia.sns.feed.detail.TipScrollListener;

/**
 * Scroll listener of {@link UserFeedListFragment}
 */
final class UserFeedScrollListener implements AbsListView.OnScrollListener {
    final UserFeedListFragment fragment;
    final TipScrollListener detailListener;

    UserFeedScrollListener(UserFeedListFragment fragment, TipScrollListener tipScrollListener) {
        this.fragment = fragment;
        this.detailListener = tipScrollListener;
    }

    @Override
    public final void onScrollStateChanged(AbsListView absListView, int scrollState) {
        this.detailListener.onScrollStateChanged(absListView, scrollState);
    }

    /**
     * Positions are not forwarded, so the TipScrollListener sees only the idle, touch-scroll and
     * fling transitions.
     */
    @Override
    public final void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
