/*
 * Click handler that reloads the group member list fragment on every click, whichever view was
 * clicked.
 */
package cn.brivovia.im.biz.group.fragment;

import android.view.View;

final class GroupMemberListClickListener implements View.OnClickListener {
    final GroupMemberListFragment fragment;

    GroupMemberListClickListener(GroupMemberListFragment groupMemberListFragment) {
        this.fragment = groupMemberListFragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.reload();
    }
}
