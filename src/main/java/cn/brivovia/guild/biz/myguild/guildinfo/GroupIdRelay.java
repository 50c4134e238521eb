/*
 * Sits in front of another GroupIdListener and stores each group id in the manager before
 * forwarding it. Later group-id requests can then be answered from the cache without a network
 * call.
 */
package cn.brivovia.guild.biz.myguild.guildinfo;

final class GroupIdRelay
        implements GuildManager.GroupIdListener {
    final GuildManager manager;

    final GuildManager.GroupIdListener listener;

    GroupIdRelay(GuildManager manager, GuildManager.GroupIdListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public final void onGroupId(int groupId) {
        manager.groupId = groupId;
        listener.onGroupId(groupId);
    }
}
