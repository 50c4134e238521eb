/*
 * Click handler that reloads guild info in the settings fragment. It ignores which view was
 * clicked, so every view it is attached to triggers the same reload.
 */
package cn.brivovia.guild.biz.management.settings;

import android.view.View;

final class GuildInfoSettingsClickListener implements View.OnClickListener {
    final GuildInfoSettingsFragment fragment;

    GuildInfoSettingsClickListener(GuildInfoSettingsFragment guildInfoSettingsFragment) {
        this.fragment = guildInfoSettingsFragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.loadGuildInfo();
    }
}
