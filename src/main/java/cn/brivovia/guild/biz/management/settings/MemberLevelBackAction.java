/*
 * Confirm action for leaving the member level settings. It saves the levels through the fragment's
 * static saveMemberLevels and then goes back, so saving always starts before navigation.
 */
package cn.brivovia.guild.biz.management.settings;

import cn.brivovia.guild.biz.common.dialog.ActionCallbackHelper;

final class MemberLevelBackAction implements ActionCallbackHelper.ActionCallback {
    final GuildMemberLevelSettingFragment fragment;

    MemberLevelBackAction(GuildMemberLevelSettingFragment guildMemberLevelSettingFragment) {
        this.fragment = guildMemberLevelSettingFragment;
    }

    @Override
    public final void onConfirm() {
        GuildMemberLevelSettingFragment.saveMemberLevels(this.fragment);
        this.fragment.onBackPressed();
    }
}
