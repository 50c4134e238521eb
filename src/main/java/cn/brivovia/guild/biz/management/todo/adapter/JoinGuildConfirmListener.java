/*
 * Confirm callback for the join-request refuse dialog. It keeps the dialog's checkbox, the row
 * position and the type, and on confirm turns the checkbox state into the blacklist flag for
 * requestApprove.
 */
package cn.brivovia.guild.biz.management.todo.adapter;

import android.widget.CheckBox;

import cn.brivovia.guild.biz.common.dialog.ActionCallbackHelper;

final class JoinGuildConfirmListener implements ActionCallbackHelper.ActionCallback {
    final JoinGuildApproveAdapter adapter;
    final CheckBox checkBox;
    final int position;
    final int type;

    JoinGuildConfirmListener(JoinGuildApproveAdapter adapter, CheckBox checkBox, int position, int type) {
        this.adapter = adapter;
        this.checkBox = checkBox;
        this.position = position;
        this.type = type;
    }

    @Override
    public final void onConfirm() {
        // The box is read when the user confirms, not when the dialog opens: checked gives 1 and
        // unchecked gives 0.
        int isBlack = this.checkBox.isChecked() ? 1 : 0;
        this.adapter.requestApprove(this.position, isBlack, this.type);
    }
}
