/*
 * Dialog confirm callback for the gift adapter. It holds the adapter, the JSON id array and the
 * approve type, and on confirm passes them unchanged to the adapter's requestApprove.
 */
package cn.brivovia.guild.biz.management.todo.adapter;

import cn.brivovia.guild.biz.common.dialog.ActionCallbackHelper;

final class ApproveConfirmListener implements ActionCallbackHelper.ActionCallback {
    final GiftApproveAdapter adapter;
    final String approveIds;
    final int approveType;

    ApproveConfirmListener(GiftApproveAdapter adapter, String approveIds, int approveType) {
        this.adapter = adapter;
        this.approveIds = approveIds;
        this.approveType = approveType;
    }

    @Override
    public final void onConfirm() {
        this.adapter.requestApprove(this.approveIds, this.approveType);
    }
}
