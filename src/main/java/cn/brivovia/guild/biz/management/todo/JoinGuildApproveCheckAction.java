/*
 * Confirm callback that sends the approval state chosen by a row's checkbox for one applicant,
 * together with the row position, to the batch list fragment.
 */
package cn.brivovia.guild.biz.management.todo;

import android.util.Pair;
import android.widget.CheckBox;

import cn.brivovia.guild.biz.common.dialog.ActionCallbackHelper;

class JoinGuildApproveCheckAction implements ActionCallbackHelper.ActionCallback {

    final JoinGuildApproveBatchListFragment fragment;
    final CheckBox checkBox;
    final Pair pair;
    final int position;

    JoinGuildApproveCheckAction(JoinGuildApproveBatchListFragment fragment, CheckBox checkBox, Pair pair, int position) {
        this.fragment = fragment;
        this.checkBox = checkBox;
        this.pair = pair;
        this.position = position;
    }

    @Override
    public void onConfirm() {
        int approveState;
        // A checked box maps to state 1 and an unchecked one to 0, read at confirm time rather
        // than when the action was created.
        if (checkBox.isChecked()) {
            approveState = 1;
        } else {
            approveState = 0;
        }
        JoinGuildApproveBatchListFragment.approveWithState(fragment, (String)pair.second, approveState, position);
    }
}
