/*
 * Turns a guild-info load into a guild-id answer for loadGuildId. Success reports the loaded
 * info's guildID. Failure reports the manager's cached guildId, which is -1 unless it was set in
 * the meantime. With a null callback both outcomes do nothing, which lets loadGuildId run just to
 * fill the cache.
 */
package cn.brivovia.guild.biz.myguild.guildinfo;

import cn.brivovia.guild.biz.myguild.guildinfo.model.GuildInfo;

final class GuildIdFallback implements GuildManager.GuildInfoListener {
    final GuildManager manager;
    final GuildManager.GuildIdListener callback;

    GuildIdFallback(GuildManager guildManager,
                    GuildManager.GuildIdListener guildIdListener) {
        this.manager = guildManager;
        this.callback = guildIdListener;
    }

    @Override
    public final void onFailure() {
        if (callback != null) {
            callback.onGuildId(manager.guildId);
        }
    }

    @Override
    public final void onSuccess(GuildInfo info) {
        if (callback != null) {
            callback.onGuildId(info.guildID);
        }
    }
}
