/*
 * Bridges position selection to the dialog: each time the adapter reports a picked position, it
 * asks the held PositionDialogFragment to work out again whether its confirm action is enabled.
 */
package cn.brivovia.guild.biz.management.authority;

import cn.brivovia.guild.biz.management.member.adapter.PositionAdapter;

/**
 * 选中职位后刷新对话框状态
 */
final class PositionDialogCallback implements PositionAdapter.PositionSelectedListener {
    final PositionDialogFragment dialogFragment;

    PositionDialogCallback(PositionDialogFragment f) {
        dialogFragment = f;
    }

    @Override
    public final void onPositionSelected() {
        dialogFragment.updateConfirmEnabled();
    }
}
