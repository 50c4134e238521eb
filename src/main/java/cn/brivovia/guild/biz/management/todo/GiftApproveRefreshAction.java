/*
 * Confirm callback that reloads the gift approval page by calling the fragment's refresh once the
 * user confirms.
 */
package cn.brivovia.guild.biz.management.todo;

import cn.brivovia.guild.biz.common.dialog.ActionCallbackHelper;

class GiftApproveRefreshAction implements ActionCallbackHelper.ActionCallback {
    final GiftApproveFragment fragment;

    GiftApproveRefreshAction(GiftApproveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm() {
        fragment.refresh();
    }
}
