/*
 * Receives the guild id resolved for an army group and stores it on the ArmyGroupInfoFragment. A
 * positive id starts a request for the member's role types, with a PresidentStatusCallback built
 * from this listener handling the reply. A zero or negative id shows the fragment's empty view.
 */
package cn.brivovia.im.biz.group.fragment;

import cn.brivovia.guild.biz.myguild.guildinfo.GuildManager;
import cn.brivovia.im.biz.group.model.GuildMemberRoleTypesRequest;

final class ArmyGroupIdListener
        implements GuildManager.GuildIdListener {
    ArmyGroupIdListener(ArmyGroupInfoFragment fragment, long groupId) {
        this.fragment = fragment;
        this.groupId = groupId;
    }

    @Override
    public final void onGuildId(long id) {
        fragment.guildId = id;
        if (fragment.guildId > 0L) {
            new GuildMemberRoleTypesRequest(fragment.guildId, groupId).execute(new PresidentStatusCallback(this));
        } else {
            fragment.viewStateHelper.showEmptyView();
        }
    }

    final ArmyGroupInfoFragment fragment;
    final long groupId;
}
