/*
 * Confirm action for leaving the admin title settings. It runs the fragment's prepareExit first
 * and then navigates back, so exit preparation always comes before the back navigation.
 */
package cn.brivovia.guild.biz.management.settings;

import cn.brivovia.guild.biz.common.dialog.ActionCallbackHelper;

final class GuildAdminTitleBackAction implements ActionCallbackHelper.ActionCallback {
    final GuildAdminTitleSettingFragment fragment;

    GuildAdminTitleBackAction(GuildAdminTitleSettingFragment guildAdminTitleSettingFragment) {
        this.fragment = guildAdminTitleSettingFragment;
    }

    @Override
    public final void onConfirm() {
        GuildAdminTitleSettingFragment.prepareExit(this.fragment);
        this.fragment.onBackPressed();
    }
}
