/*
 * Loads the next page of favorites when the load-more footer is clicked, or shows a fixed
 * end-of-list tip when no page is left.
 */
package cn.brivovia.gamemanager.forum.fragment;

import android.view.View;

import cn.brivovia.library.network.net.request.NetworkDispatcher;

final class MyFavoritesLoadMoreListener
    implements android.view.View.OnClickListener
{

    final MyThreadsFragment fragment;

    MyFavoritesLoadMoreListener(MyThreadsFragment mythreadsfragment)
    {
        fragment = mythreadsfragment;
    }

    @Override
    public final void onClick(View view)
    {
        // A null favoritePage also takes the tip branch. With currPage 2 of totalPage 3, the
        // request asks for nextPage; at 3 of 3, the tip shows.
        if (fragment.favoritePage != null && fragment.favoritePage.currPage < fragment.favoritePage.totalPage)
        {
            // The fragment itself is passed as the receiver of the response.
            NetworkDispatcher.getInstance().sendRequest(MyThreadsFragment.createFavoriteListRequest(fragment.favoritePage.nextPage), fragment);
            return;
        } else
        {
            fragment.showNoMoreTip(2, fragment.favoritePage, "\u4F60\u5C31\u6536\u85CF\u4E86\u8FD9\u4E48\u591A\u5E16\u256D(\u256F3\u2570)\u256E");
            return;
        }
    }
}
