/*
 * Stores the delivered guild id on the business-card fragment, then asks it to request member
 * info. Any id is accepted, including 0.
 */
package cn.brivovia.im.biz.group.fragment;

import cn.brivovia.guild.biz.myguild.guildinfo.GuildManager;

final class GuildIdRefreshListener implements GuildManager.GuildIdListener {
    final GuildBusinessCardFragment fragment;

    GuildIdRefreshListener(GuildBusinessCardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onGuildId(long guildId) {
        this.fragment.guildId = guildId;
        this.fragment.requestMemberInfo();
    }
}
