/*
 * On any click, calls the owning member-info fragment's showActionMenu and then shows its
 * actionHelper, in that order. The clicked view itself is not consulted.
 */
package cn.brivovia.im.biz.group.fragment;

import android.view.View;

final class BaseGroupMemberInfoClickListener implements View.OnClickListener {
    final BaseGroupMemberInfoFragment owner;

    BaseGroupMemberInfoClickListener(BaseGroupMemberInfoFragment baseGroupMemberInfoFragment) { this.owner = baseGroupMemberInfoFragment; }

    @Override
    public final void onClick(View view) {
        this.owner.showActionMenu();
        this.owner.actionHelper.show();
    }
}
