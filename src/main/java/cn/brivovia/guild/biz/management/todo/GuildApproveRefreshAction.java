/*
 * Approve callback that refreshes the join guild approval page once an approval is confirmed.
 */
package cn.brivovia.guild.biz.management.todo;

import cn.brivovia.guild.biz.management.todo.biz.ApproveCallback;

class GuildApproveRefreshAction implements ApproveCallback {
    final GuildApproveFragment fragment;

    GuildApproveRefreshAction(GuildApproveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm() {
        fragment.refresh();
    }
}
