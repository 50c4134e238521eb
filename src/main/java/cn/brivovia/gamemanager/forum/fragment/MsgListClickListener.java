package cn.brivovia.gamemanager.forum.fragment;

import android.view.View;

/**
 * Every click goes to access$3800, whichever view was clicked.
 */
final class MsgListClickListener implements android.view.View.OnClickListener {
    final ForumMsgListFragment fragment;

    MsgListClickListener(ForumMsgListFragment forummsglistfragment) {
        fragment = forummsglistfragment;
    }

    @Override
    public final void onClick(View view) {
        ForumMsgListFragment.access$3800(fragment);
    }
}
