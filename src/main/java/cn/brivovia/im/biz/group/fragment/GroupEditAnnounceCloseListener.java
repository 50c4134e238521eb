/*
 * Confirm handler for the dialog shown when leaving announcement editing; confirming only pops
 * GroupEditAnnounceFragment and sends nothing.
 */
package cn.brivovia.im.biz.group.fragment;

import cn.brivovia.guild.biz.common.dialog.ActionCallbackHelper;

final class GroupEditAnnounceCloseListener implements ActionCallbackHelper.ActionCallback {

    GroupEditAnnounceCloseListener(GroupEditAnnounceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onConfirm() {
        fragment.popCurrentFragment();
    }

    final GroupEditAnnounceFragment fragment;
}
