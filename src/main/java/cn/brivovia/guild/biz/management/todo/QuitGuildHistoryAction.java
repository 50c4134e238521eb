/*
 * Opens the quit history page for an applicant when their quit count line is tapped.
 */
package cn.brivovia.guild.biz.management.todo;

import android.os.Bundle;

import cn.brivovia.guild.biz.common.callback.ActionSpan;
import cn.brivovia.guild.biz.management.todo.model.JoinGuildApproveInfo;

class QuitGuildHistoryAction implements ActionSpan.ClickCallback {
    final JoinGuildApproveBatchListFragment fragment;
    final JoinGuildApproveInfo info;

    QuitGuildHistoryAction(JoinGuildApproveBatchListFragment fragment, JoinGuildApproveInfo info) {
        this.fragment = fragment;
        this.info = info;
    }

    @Override
    public void onClick() {
        Bundle bundle = new Bundle();
        // The page receives the name, the user id and the entry id, the last one under the key
        // "gift_id".
        bundle.putString("name", info.userName);
        bundle.putLong("user_id", info.userId);
        bundle.putLong("gift_id", info.id);
        // Started through the fragment's environment rather than the global navigator.
        fragment.getEnvironment().startFragment(QuitGuildHistoryFragment.class.getName(), bundle);
    }
}
