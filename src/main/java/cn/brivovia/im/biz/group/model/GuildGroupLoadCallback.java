/*
 * Receives the guild id for GroupManager.loadGroupDetail and, when it is positive, clears the
 * cached member-detail request built from that user, group type, group and guild.
 */
package cn.brivovia.im.biz.group.model;

import cn.brivovia.guild.biz.myguild.guildinfo.GuildManager;

final class GuildGroupLoadCallback implements GuildManager.GuildIdListener {
    final GroupManager manager;
    final long groupId;
    final int requestType;
    final long userId;

    GuildGroupLoadCallback(GroupManager manager, long groupId, int requestType, long userId) {
        this.manager = manager;
        this.groupId = groupId;
        this.requestType = requestType;
        this.userId = userId;
    }

    @Override
    public final void onGuildId(long guildId) {
        // A guild id of 0 or less clears nothing.
        if (guildId > 0) {
            this.manager.clearCache(new GroupMemberDetailRequest(this.userId, this.requestType, this.groupId, guildId).getRequest());
        }
    }
}
