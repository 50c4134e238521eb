/*
 * Holds a confirm callback for the gift batch list whose confirmation triggers no work; it only
 * keeps the fragment reference.
 */
package cn.brivovia.guild.biz.management.todo;

import cn.brivovia.guild.biz.common.dialog.ActionCallbackHelper;

class EmptyGiftApproveAction implements ActionCallbackHelper.ActionCallback {
    final GiftApproveBatchListFragment fragment;

    EmptyGiftApproveAction(GiftApproveBatchListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm() {
        //do nothing
    }
}
