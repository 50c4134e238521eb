/*
 * Wraps a group id answer into the caller's result Bundle. The int is widened to a long under
 * "group_id", the key GuildController.onReceiveCommonData reads back.
 */
package cn.brivovia.guild.biz.myguild.guildinfo;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;

final class GroupIdCallback
        implements GuildManager.GroupIdListener {
    final GuildController controller;
    final IResultListener listener;

    GroupIdCallback(GuildController controller,
                    IResultListener listener) {
        this.controller = controller;
        this.listener = listener;
    }

    @Override
    public final void onGroupId(int groupId) {
        Bundle bundle = new Bundle();
        bundle.putLong("group_id", groupId);
        listener.onResult(bundle);
    }
}
