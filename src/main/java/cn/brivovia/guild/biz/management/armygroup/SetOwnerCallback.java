/*
 * Runs once the guild id is known and sends the request that makes the chosen member the group's
 * owner. It shows a wait dialog and collects the guild id, the group id from the fragment's
 * arguments and the member's ucId. It then sends request 50049, with the fragment receiving the
 * reply.
 */
package cn.brivovia.guild.biz.management.armygroup;

import cn.brivovia.guild.biz.myguild.guildinfo.GuildManager;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.request.NetworkDispatcher;

import jiuyou.lt.R;

final class SetOwnerCallback implements GuildManager.GuildIdListener {

    final ReplaceChiefCallback parent;

    SetOwnerCallback(ReplaceChiefCallback replaceChiefCallback) {
        this.parent = replaceChiefCallback;
    }

    @Override
    public final void onGuildId(long guildId) {
        parent.fragment.showWaitDialog(R.string.loading, true);

        NetworkDispatcher dispatcher = NetworkDispatcher.getInstance();
        long guildId2 = guildId;
        // The group id is read from the fragment's arguments under the key "group_id", while the
        // request itself uses the key "groupId".
        long group_id = parent.fragment.getBundleArguments().getLong("group_id");
        long ucid = parent.member.ucId;

        Request r = new Request(50049);
        r.setRequestPath("/api/guild.group.member.setOwner");
        r.put("guildId", guildId2);
        r.put("groupId", group_id);
        r.put("ucid", ucid);
        r.setMemoryCacheEnabled(false);
        r.setDataCacheEnabled(false);

        dispatcher.sendRequest(r, parent.fragment);
    }
}
