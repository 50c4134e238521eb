/*
 * Confirm callback on the quit history page that sends the checkbox's approval state for the
 * page's user to the fragment.
 */
package cn.brivovia.guild.biz.management.todo;

import android.widget.CheckBox;

import cn.brivovia.guild.biz.common.dialog.ActionCallbackHelper;

class QuitGuildCheckAction implements ActionCallbackHelper.ActionCallback {

    final QuitGuildHistoryFragment fragment;
    final CheckBox checkBox;
    final int position;

    QuitGuildCheckAction(QuitGuildHistoryFragment fragment, CheckBox checkBox, int position) {
        this.fragment = fragment;
        this.checkBox = checkBox;
        this.position = position;
    }

    @Override
    public void onConfirm() {
        int approveState = checkBox.isChecked() ? 1 : 0;
        // Checked means 1 and unchecked means 0; the user id comes from the fragment, not the row,
        // and is sent as a string.
        QuitGuildHistoryFragment.updateCheckState(fragment, String.valueOf(fragment.userId), approveState, position);
    }
}
