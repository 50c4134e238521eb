/*
 * Receives the guild id, stores it on the fragment and sends the first guild-manager request,
 * handled by FirstRequestCallback.
 */
package cn.brivovia.guild.biz.management.guildmanager;

import cn.brivovia.guild.biz.myguild.guildinfo.GuildManager;
import cn.brivovia.library.network.net.request.NetworkDispatcher;
import cn.brivovia.library.network.net.request.RequestFactory;

final class GuildIdCallback implements GuildManager.GuildIdListener {
    final GuildManagerFragment fragment;

    GuildIdCallback(GuildManagerFragment owner) {
        fragment = owner;
    }

    @Override
    public final void onGuildId(long guildId) {
        // Stored first because FirstRequestCallback reads fragment.guildId again for the follow-up
        // request.
        fragment.guildId = guildId;
        NetworkDispatcher.getInstance().sendRequest(RequestFactory.createGuildManagerRequest(fragment.guildId, false), new FirstRequestCallback(this));
    }
}
