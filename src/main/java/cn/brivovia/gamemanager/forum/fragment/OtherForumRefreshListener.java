/*
 * Retries loading another user's forums. It resets the list view's params for that ucid, then
 * sends the forum request with the fragment as the receiver.
 */
package cn.brivovia.gamemanager.forum.fragment;

import android.view.View;

import cn.brivovia.library.network.net.request.NetworkDispatcher;

final class OtherForumRefreshListener
    implements android.view.View.OnClickListener
{

    final OtherForumFragment fragment;

    OtherForumRefreshListener(OtherForumFragment otherforumfragment)
    {
        fragment = otherforumfragment;
    }

    @Override
    public final void onClick(View view)
    {
        fragment.forumListView.setForumParams(-9999, "TYPE_TYPE_DEFAULT", 0, fragment.ucid);
        NetworkDispatcher.getInstance().sendRequest(OtherForumFragment.createOtherForumRequest(fragment.ucid), fragment);
    }
}
