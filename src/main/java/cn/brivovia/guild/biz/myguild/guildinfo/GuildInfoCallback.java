/*
 * Converts the outcome of a guild-info load into the Bundle the controller's caller receives. On
 * failure "result" is false and nothing else is set. On success "result" is true and the GuildInfo
 * parcelable sits under "guild_info". The listener is called without a null check, so a caller
 * must always supply one.
 */
package cn.brivovia.guild.biz.myguild.guildinfo;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.guild.biz.myguild.guildinfo.model.GuildInfo;

final class GuildInfoCallback
        implements GuildManager.GuildInfoListener {
    final GuildController controller;
    final IResultListener listener;

    GuildInfoCallback(GuildController controller,
                      IResultListener listener) {
        this.controller = controller;
        this.listener = listener;
    }

    @Override
    public final void onFailure() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("result", false);
        listener.onResult(bundle);
    }

    @Override
    public final void onSuccess(GuildInfo info) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("result", true);
        bundle.putParcelable("guild_info", info);
        listener.onResult(bundle);
    }
}
