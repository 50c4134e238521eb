/*
 * On every scroll callback, posts a new OtherForumScrollRunnable carrying the first visible item
 * position. It is delayed by 1 ms, so the header update runs after the callback returns.
 */
package cn.brivovia.gamemanager.forum.fragment;

import android.widget.AbsListView;

final class OtherForumScrollListener
    implements android.widget.AbsListView.OnScrollListener
{
    final OtherForumFragment fragment;

    OtherForumScrollListener(OtherForumFragment otherforumfragment)
    {
        fragment = otherforumfragment;
    }

    @Override
    public final void onScroll(AbsListView abslistview, int i, int j, int k)
    {
        Runnable runnable = new OtherForumScrollRunnable(this, i);
        fragment.forumListView.postDelayed(runnable, 1L);
    }

    @Override
    public final void onScrollStateChanged(AbsListView abslistview, int i)
    {
    }
}
