/*
 * Derives a guild-type answer from a guild-info load. On success it reports the loaded guildID and
 * guildType; on failure it reports the manager's cached pair, which is -1 and -1 when nothing has
 * been loaded. A null callback is accepted and ignored.
 */
package cn.brivovia.guild.biz.myguild.guildinfo;

import cn.brivovia.guild.biz.myguild.guildinfo.model.GuildInfo;

final class GuildInfoFallback
        implements GuildManager.GuildInfoListener {
    final GuildManager manager;
    final GuildManager.GuildTypeListener callback;

    GuildInfoFallback(GuildManager guildManager,
                      GuildManager.GuildTypeListener typeListener) {
        this.manager = guildManager;
        this.callback = typeListener;
    }

    @Override
    public final void onFailure() {
        if (callback != null) {
            callback.onGuildType(manager.guildId, manager.guildType);
        }
    }

    @Override
    public final void onSuccess(GuildInfo info) {
        if (callback != null) {
            callback.onGuildType(info.guildID, info.guildType);
        }
    }
}
