/*
 * First step of loading GroupInfoSimpleFragment. It receives the resolved guild id and stores it
 * on the fragment. A positive id requests the member's role types, passing this callback to
 * GroupInfoSimpleRequestCallback so the reply can reach the fragment through it. A zero or
 * negative id shows the empty view.
 */
package cn.brivovia.im.biz.group.fragment;

import cn.brivovia.guild.biz.myguild.guildinfo.GuildManager;
import cn.brivovia.im.biz.group.model.GuildMemberRoleTypesRequest;

final class GroupInfoSimpleIdCallback implements GuildManager.GuildIdListener {
    GroupInfoSimpleIdCallback(GroupInfoSimpleFragment fragment, long groupId) {
        this.fragment = fragment;
        this.groupId = groupId;
    }

    @Override
    public final void onGuildId(long id) {
        fragment.guildId = id;
        if (fragment.guildId > 0L) {
            new GuildMemberRoleTypesRequest(fragment.guildId, groupId).execute(new GroupInfoSimpleRequestCallback(GroupInfoSimpleIdCallback.this));
            return;
        }
        fragment.viewStateHelper.showEmptyView();
    }

    final GroupInfoSimpleFragment fragment;
    final long groupId;
}
