/*
 * Confirm handler for the dialog shown when leaving summary editing; confirming only pops
 * GroupEditSummaryFragment and sends nothing.
 */
package cn.brivovia.im.biz.group.fragment;

import cn.brivovia.guild.biz.common.dialog.ActionCallbackHelper;

final class GroupEditSummaryCloseListener implements ActionCallbackHelper.ActionCallback {

    GroupEditSummaryCloseListener(GroupEditSummaryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onConfirm() {
        fragment.popCurrentFragment();
    }

    final GroupEditSummaryFragment fragment;
}
