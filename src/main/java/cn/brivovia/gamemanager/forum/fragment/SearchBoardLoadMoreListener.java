/*
 * Requests the next page of board search results. When pageInfo is null or currPage has reached
 * totalPage (for example 4 of 4), it shows the no-more-data state instead.
 */
package cn.brivovia.gamemanager.forum.fragment;

import android.view.View;

final class SearchBoardLoadMoreListener
    implements android.view.View.OnClickListener
{

    final ForumSearchBoardFragment fragment;

    SearchBoardLoadMoreListener(ForumSearchBoardFragment forumsearchboardfragment)
    {
        fragment = forumsearchboardfragment;
    }

    @Override
    public final void onClick(View view)
    {
        if (fragment.pageInfo != null && fragment.pageInfo.currPage < fragment.pageInfo.totalPage)
        {
            fragment.loadPage(fragment.pageInfo.nextPage);
            return;
        } else
        {
            fragment.showNoMoreData();
            return;
        }
    }
}
