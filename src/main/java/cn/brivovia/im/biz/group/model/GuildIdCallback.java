/*
 * Receives a guild id and, when it is above 0, dispatches the join-group request for the stored
 * groupId and reason with that guild id. The reply goes to GuildJoinRequestCallback, which reads
 * this object's groupId, reason and spinner.
 */
package cn.brivovia.im.biz.group.model;

import cn.brivovia.guild.biz.myguild.guildinfo.GuildManager;
import cn.brivovia.library.network.net.request.NetworkDispatcher;
import cn.brivovia.library.network.net.request.RequestFactory;
import cn.brivovia.library.uilib.generic.LoadingDialog;

public final class GuildIdCallback implements GuildManager.GuildIdListener {

    final GroupManager2 manager;
    final long groupId;
    final String reason;
    final LoadingDialog spinningDialog;

    public GuildIdCallback(GroupManager2 manager, long groupId, String reason, LoadingDialog spinningDialog) {
        this.manager = manager;
        this.groupId = groupId;
        this.reason = reason;
        this.spinningDialog = spinningDialog;
    }

    @Override
    public final void onGuildId(long guildId) {
        // For zero or negative ids nothing is sent.
        if (guildId > 0)
            NetworkDispatcher.getInstance().execute(RequestFactory.createJoinGroupRequest(this.groupId, guildId, this.reason), new GuildJoinRequestCallback(this, guildId));
    }
}
