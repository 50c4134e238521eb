/*
 * When the user confirms the new chief, it fetches the guild id through GuildManager. It hands
 * this callback to SetOwnerCallback, which reads the fragment and the chosen member from it to
 * send the change.
 */
package cn.brivovia.guild.biz.management.armygroup;

import cn.brivovia.guild.biz.common.dialog.ActionCallbackHelper;
import cn.brivovia.guild.biz.management.member.model.GuildMemberInfo;
import cn.brivovia.guild.biz.myguild.guildinfo.GuildManager;

final class ReplaceChiefCallback implements ActionCallbackHelper.ActionCallback {
    final ReplaceArmyChiefListFragment fragment;
    final GuildMemberInfo member;

    ReplaceChiefCallback(ReplaceArmyChiefListFragment fragment, GuildMemberInfo member) {
        this.fragment = fragment;
        this.member = member;
    }

    @Override
    public final void onConfirm() {
        GuildManager.getInstance().loadGuildId(new SetOwnerCallback(this));
    }
}
