/*
 * Loads the next page of threads on a load-more click, passing userId and forumId. When no page is
 * left, it shows a no-more tip for index 0 with wording chosen by isSelf.
 */
package cn.brivovia.gamemanager.forum.fragment;

import android.view.View;

import cn.brivovia.library.network.net.request.NetworkDispatcher;

final class MyThreadsLoadMoreListener
    implements android.view.View.OnClickListener
{

    final MyThreadsFragment fragment;

    MyThreadsLoadMoreListener(MyThreadsFragment mythreadsfragment)
    {
        fragment = mythreadsfragment;
    }

    @Override
    public final void onClick(View view)
    {
        // Paging continues only while threadPage is set and currPage < totalPage. At currPage 5 of
        // 5, the tip shows instead.
        if (fragment.threadPage != null && fragment.threadPage.currPage < fragment.threadPage.totalPage)
        {
            NetworkDispatcher.getInstance().sendRequest(MyThreadsFragment.createThreadListRequest(fragment.threadPage.nextPage, fragment.userId, fragment.forumId), fragment);
            return;
        }
        if (fragment.isSelf)
        {
            fragment.showNoMoreTip(0, fragment.threadPage, "\u4F60\u5C31\u53D1\u4E86\u8FD9\u4E48\u591A\u5E16\u256D(\u256F3\u2570)\u256E");
            return;
        } else
        {
            fragment.showNoMoreTip(0, fragment.threadPage, "TA\u5C31\u53D1\u4E86\u8FD9\u4E48\u591A\u5E16\u256D(\u256F3\u2570)\u256E");
            return;
        }
    }
}
