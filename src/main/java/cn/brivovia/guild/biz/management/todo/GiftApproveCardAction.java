/*
 * Opens the business card page of the user behind a gift approval entry when the entry's clickable
 * text span is tapped.
 */
package cn.brivovia.guild.biz.management.todo;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.guild.biz.common.callback.ActionSpan;
import cn.brivovia.guild.biz.management.todo.model.GiftApproveInfo;
import cn.brivovia.im.biz.group.fragment.GuildBusinessCardFragment;

class GiftApproveCardAction implements ActionSpan.ClickCallback {
    final GiftApproveBatchListFragment fragment;
    final GiftApproveInfo info;

    GiftApproveCardAction(GiftApproveBatchListFragment fragment, GiftApproveInfo info) {
        this.fragment = fragment;
        this.info = info;
    }

    @Override
    public void onClick() {
        Bundle args = new Bundle();
        // The card page receives only the entry's user id, stored as a long under "ucid".
        args.putLong("ucid", info.userId);
        // Navigation goes through the framework's global navigator rather than the fragment's
        // environment.
        Framework.getInstance().getNavigator().startFragment(GuildBusinessCardFragment.class.getName(), args);
    }
}
