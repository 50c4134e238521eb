/*
 * Click callback that opens the home page of the user behind a join-request entry. Only the info's
 * userId is taken from the entry; the other arguments are fixed.
 */
package cn.brivovia.guild.biz.management.todo.widget;

import cn.brivovia.guild.biz.common.callback.ActionSpan;
import cn.brivovia.guild.biz.management.todo.model.JoinGuildApproveInfo;
import cn.brivovia.sns.user.homepage.HomePageNavigator;

public final class ViewHomepageAction implements ActionSpan.ClickCallback {
    final ApproveItemView itemView;

    final JoinGuildApproveInfo info;

    public ViewHomepageAction(ApproveItemView itemView, JoinGuildApproveInfo info) {
        this.itemView = itemView;
        this.info = info;
    }

    @Override
    public final void onClick() {
        HomePageNavigator.open(info.userId, 0, null, null);
    }
}
