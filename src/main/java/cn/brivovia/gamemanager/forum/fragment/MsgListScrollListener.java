/*
 * Redraws the message list fragment's root view on every scroll callback. Scroll state changes are
 * ignored.
 */
package cn.brivovia.gamemanager.forum.fragment;

import android.widget.AbsListView;

final class MsgListScrollListener implements AbsListView.OnScrollListener {
    final ForumMsgListFragment fragment;

    MsgListScrollListener(ForumMsgListFragment forummsglistfragment) {
        fragment = forummsglistfragment;
    }

    @Override
    public final void onScroll(AbsListView abslistview, int i, int j, int k) {
        fragment.mRootView.invalidate();
    }

    @Override
    public final void onScrollStateChanged(AbsListView abslistview, int i) {
    }
}
