/*
 * Packs a guild-type answer into the caller's Bundle: the guild id as a long under "guildId" and
 * the type as an int under "guildType". Both may be -1 when the lookup failed and nothing was
 * cached.
 */
package cn.brivovia.guild.biz.myguild.guildinfo;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;

final class GuildTypeCallback
        implements GuildManager.GuildTypeListener {
    final GuildController controller;
    final IResultListener listener;

    GuildTypeCallback(GuildController controller,
                      IResultListener listener) {
        this.controller = controller;
        this.listener = listener;
    }

    @Override
    public final void onGuildType(long guildId, int guildType) {
        Bundle bundle = new Bundle();
        bundle.putLong("guildId", guildId);
        bundle.putInt("guildType", guildType);
        listener.onResult(bundle);
    }
}
