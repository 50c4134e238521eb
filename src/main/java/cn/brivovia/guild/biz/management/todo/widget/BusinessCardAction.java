/*
 * Click callback for an approval item that opens the user's card dialog through the framework
 * navigator. It passes the gift approval info's userId under the "ucid" key.
 */
package cn.brivovia.guild.biz.management.todo.widget;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.guild.biz.common.callback.ActionSpan;
import cn.brivovia.guild.biz.management.todo.model.GiftApproveInfo;
import cn.brivovia.im.biz.group.fragment.GuildBusinessCardFragment;

/**
 * 工会名片事件
 */
public final class BusinessCardAction implements ActionSpan.ClickCallback {
    final ApproveItemView itemView;

    final GiftApproveInfo info;

    public BusinessCardAction(ApproveItemView itemView, GiftApproveInfo info) {
        this.itemView = itemView;
        this.info = info;
    }

    @Override
    public final void onClick() {
        // A fresh Bundle is built on every click, so the dialog receives the userId the info holds
        // at that moment.
        Bundle args = new Bundle();
        args.putLong("ucid", info.userId);
        Framework.getInstance().getNavigator().openDialog(GuildBusinessCardFragment.class.getName(), args);
    }
}
