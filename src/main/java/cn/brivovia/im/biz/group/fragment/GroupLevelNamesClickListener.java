/*
 * Click handler that makes the member level names fragment request its level names again on every
 * click.
 */
package cn.brivovia.im.biz.group.fragment;

import android.view.View;

final class GroupLevelNamesClickListener implements View.OnClickListener {
    final GroupSetMemberLevelNamesFragment fragment;

    GroupLevelNamesClickListener(GroupSetMemberLevelNamesFragment groupSetMemberLevelNamesFragment) {
        this.fragment = groupSetMemberLevelNamesFragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.loadLevelNames();
    }
}
