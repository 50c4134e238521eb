package cn.brivovia.gamemanager.forum.fragment;

import android.view.View;

/**
 * Every click reloads the list, whichever view was clicked.
 */
final class MsgListClickListener implements android.view.View.OnClickListener {
    final ForumMsgListFragment fragment;

    MsgListClickListener(ForumMsgListFragment forummsglistfragment) {
        fragment = forummsglistfragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.reload();
    }
}
