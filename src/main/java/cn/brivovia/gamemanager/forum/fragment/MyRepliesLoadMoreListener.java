/*
 * Pages through the replies tab. While currPage is below totalPage, it requests the next page for
 * userId and forumId; otherwise it shows a tip whose wording depends on isSelf.
 */
package cn.brivovia.gamemanager.forum.fragment;

import android.view.View;

import cn.brivovia.library.network.net.request.NetworkDispatcher;

final class MyRepliesLoadMoreListener
    implements android.view.View.OnClickListener
{

    final MyThreadsFragment fragment;

    MyRepliesLoadMoreListener(MyThreadsFragment mythreadsfragment)
    {
        fragment = mythreadsfragment;
    }

    @Override
    public final void onClick(View view)
    {
        if (fragment.replyPage != null && fragment.replyPage.currPage < fragment.replyPage.totalPage)
        {
            // forumId is widened to long for this request, while the thread request in
            // MyThreadsLoadMoreListener takes it unchanged.
            NetworkDispatcher.getInstance().sendRequest(MyThreadsFragment.createReplyListRequest(fragment.replyPage.nextPage, fragment.userId, (long)fragment.forumId), fragment);
            return;
        }
        if (fragment.isSelf)
        {
            // The first argument 1 matches the replies tab index that MyThreadsTabListener
            // handles.
            fragment.showNoMoreTip(1, fragment.replyPage, "\u4F60\u5C31\u56DE\u590D\u4E86\u8FD9\u4E48\u591A\u5E16\u256D(\u256F3\u2570)\u256E");
            return;
        } else
        {
            fragment.showNoMoreTip(1, fragment.replyPage, "TA\u5C31\u56DE\u590D\u4E86\u8FD9\u4E48\u591A\u5E16\u256D(\u256F3\u2570)\u256E");
            return;
        }
    }
}
