/*
 * Opens the home page of a join guild applicant when the name span in their row is tapped.
 */
package cn.brivovia.guild.biz.management.todo;

import cn.brivovia.guild.biz.common.callback.ActionSpan;
import cn.brivovia.guild.biz.management.todo.model.JoinGuildApproveInfo;
import cn.brivovia.sns.user.homepage.HomePageNavigator;

class JoinGuildApproveUserAction implements ActionSpan.ClickCallback {
    final JoinGuildApproveBatchListFragment fragment;
    final JoinGuildApproveInfo info;

    JoinGuildApproveUserAction(JoinGuildApproveBatchListFragment fragment, JoinGuildApproveInfo info) {
        this.fragment = fragment;
        this.info = info;
    }

    @Override
    public void onClick() {
        // Only the user id is passed; the remaining arguments are fixed at 0 and null.
        HomePageNavigator.open(info.userId, 0, null, null);
    }
}
