/*
 * Stores the guild id from GuildManager in StarSearchBindFragment.ucid, which createRequest passes
 * to searchStars.
 */
package cn.brivovia.guild.biz.management.bindstar;

import cn.brivovia.guild.biz.myguild.guildinfo.GuildManager;

final class UcidListener implements GuildManager.GuildIdListener {
    final StarSearchBindFragment fragment;

    UcidListener(StarSearchBindFragment fragment) {
        this.fragment = fragment;
    }

    @Override
	public final void onGuildId(long guildId) {
        this.fragment.ucid = guildId;
    }
}
