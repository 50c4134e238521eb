/*
 * Sets the header's alpha and offset from the list's scroll state.
 */
package cn.brivovia.gamemanager.forum.fragment;

import android.util.TypedValue;

import jiuyou.lt.R;

final class OtherForumScrollRunnable
    implements Runnable
{
    /**
     * Holds onScroll's first argument, which is the first visible item position.
     */
    final int scrollY;
    final OtherForumScrollListener listener;

    OtherForumScrollRunnable(OtherForumScrollListener otherforumscrolllistener, int i)
    {
        listener = otherforumscrolllistener;
        scrollY = i;
    }

    @Override
    public final void run()
    {
        // Once any item past position 0 is first visible, the header is fully opaque.
        if (scrollY > 0)
        {
            listener.fragment.setHeaderAlpha(1.0F);
        } else
        {
            // Ratio of the header's offset to 150dp
            float f = (float)Math.abs(listener.fragment.forumListView.headerView.getTop()) / Math.abs(TypedValue.applyDimension(1, -150F, listener.fragment.mApp.getResources().getDisplayMetrics()));
            // 1 is TypedValue.COMPLEX_UNIT_DIP, so at density 2, 150dp is 300px and a header top
            // of -75 gives alpha 0.25. The translation below uses integer division: -75 / 2 = -37.
            listener.fragment.setHeaderAlpha(f);
        }
        // Move the header layout by half of the list header's offset
        com.nineoldandroids.view.ViewHelper.setTranslationY(listener.fragment.findViewById(R.id.header_layout), (float)(listener.fragment.forumListView.headerView.getTop() / 2));
    }
}
