/*
 * Receives the guild id from GuildManager, stores it on the list fragment and requests the first
 * page of army groups, with the fragment handling the response.
 */
package cn.brivovia.guild.biz.management.armygroup;

import cn.brivovia.guild.biz.myguild.guildinfo.GuildManager;
import cn.brivovia.library.network.net.request.NetworkDispatcher;
import cn.brivovia.library.network.net.request.RequestFactory;

final class ArmyGroupListLoadCallback implements GuildManager.GuildIdListener {
    final TestArmyGroupListFragment fragment;

    ArmyGroupListLoadCallback(TestArmyGroupListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onGuildId(long guildId) {
        fragment.guildId = guildId;
        // The third argument is 1 here, where the next-page callback passes currPage + 1 in the
        // same place.
        NetworkDispatcher.getInstance().sendRequest(RequestFactory.getGroupListRequest(guildId, 0, 1, 10), fragment);
    }
}
