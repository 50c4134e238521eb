/*
 * Loads the page after the list fragment's current one: when the guild id arrives it stores it on
 * the fragment and requests the group list, with the fragment handling the response.
 */
package cn.brivovia.guild.biz.management.armygroup;

import cn.brivovia.guild.biz.myguild.guildinfo.GuildManager;
import cn.brivovia.library.network.net.request.NetworkDispatcher;
import cn.brivovia.library.network.net.request.RequestFactory;

final class ArmyGroupListNextPageCallback implements GuildManager.GuildIdListener {

    final TestArmyGroupListFragment fragment;

    ArmyGroupListNextPageCallback(TestArmyGroupListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onGuildId(long guildId) {
        fragment.guildId = guildId;
        // fragment.pageInfo must already be set by an earlier page load; with currPage 2 the third
        // argument becomes 3.
        NetworkDispatcher.getInstance().sendRequest(
                RequestFactory.getGroupListRequest(guildId, 0, fragment.pageInfo.currPage + 1, 10), fragment);
    }
}
