/*
 * Click handler that sends every click to the fragment's onLevelSettingClick, whichever view was
 * clicked.
 */
package cn.brivovia.guild.biz.management.settings;

import android.view.View;

final class MemberLevelClickListener implements View.OnClickListener {
    final GuildMemberLevelSettingFragment fragment;

    MemberLevelClickListener(GuildMemberLevelSettingFragment guildMemberLevelSettingFragment) {
        this.fragment = guildMemberLevelSettingFragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.onLevelSettingClick();
    }
}
