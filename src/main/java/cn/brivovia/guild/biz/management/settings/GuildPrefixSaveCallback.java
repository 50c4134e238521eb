/*
 * Holds the prefix until the guild ID arrives, then sends a prefix request with both.
 * GuildPrefixResponseCallback handles the reply.
 */
package cn.brivovia.guild.biz.management.settings;

import cn.brivovia.guild.biz.management.settings.model.GuildPrefixRequest;
import cn.brivovia.guild.biz.myguild.guildinfo.GuildManager;

final class GuildPrefixSaveCallback implements GuildManager.GuildIdListener {
    final GuildEditPrefixFragment fragment;
    final String prefix;

    GuildPrefixSaveCallback(GuildEditPrefixFragment guildEditPrefixFragment, String str) {
        this.fragment = guildEditPrefixFragment;
        this.prefix = str;
    }

    @Override
    public final void onGuildId(long j) {
        // Passing this lets the reply handler reach both the fragment and the prefix that was
        // sent.
        new GuildPrefixRequest(j, this.prefix).sendRequest(new GuildPrefixResponseCallback(this));
    }
}
