/*
 * Wraps a guild id answer into the caller's result Bundle under "guildId". That is the key
 * guild_info_get_group_id reads from its args, so this result can be passed straight on.
 */
package cn.brivovia.guild.biz.myguild.guildinfo;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;

final class GuildIdCallback
        implements GuildManager.GuildIdListener {
    final GuildController controller;
    final IResultListener listener;

    GuildIdCallback(GuildController controller,
                    IResultListener listener) {
        this.controller = controller;
        this.listener = listener;
    }

    @Override
    public final void onGuildId(long guildId) {
        Bundle bundle = new Bundle();
        bundle.putLong("guildId", guildId);
        listener.onResult(bundle);
    }
}
