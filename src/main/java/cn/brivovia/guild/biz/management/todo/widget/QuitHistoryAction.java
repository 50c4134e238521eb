/*
 * Click callback that opens the quit-history dialog for one join-request entry. It uses the
 * Navigator handed in by the caller instead of the framework's global one.
 */
package cn.brivovia.guild.biz.management.todo.widget;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.Navigator;
import cn.brivovia.guild.biz.common.callback.ActionSpan;
import cn.brivovia.guild.biz.management.todo.QuitGuildHistoryFragment;
import cn.brivovia.guild.biz.management.todo.model.JoinGuildApproveInfo;

/**
 * 退会弹窗事件
 */
public final class QuitHistoryAction implements ActionSpan.ClickCallback {
    final ApproveItemView itemView;

    final JoinGuildApproveInfo info;

    final Navigator manager;

    public QuitHistoryAction(ApproveItemView itemView, JoinGuildApproveInfo info, Navigator manager) {
        this.itemView = itemView;
        this.info = info;
        this.manager = manager;
    }

    @Override
    public final void onClick() {
        // The dialog gets three values: the user's name, the user id, and the entry's own id,
        // which is stored under the "gift_id" key as it stands.
        Bundle args = new Bundle();
        args.putString("name", info.userName);
        args.putLong("user_id", info.userId);
        args.putLong("gift_id", info.id);
        manager.openDialog(QuitGuildHistoryFragment.class.getName(), args);
    }
}
