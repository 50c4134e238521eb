/*
 * Sends the "my guild" request for one account straight through the shared NetworkDispatcher,
 * without going through an operation class. The listener gets the dispatcher's answer for request
 * type 50005.
 */
package cn.brivovia.guild.biz.myguild.guildinfo.model;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.network.net.request.NetworkDispatcher;

/**
 * Loads the guild of an account (request type 50005, answered with "guildInfo").
 */
public final class GuildInfoModel {

    public static void loadMyGuildInfo(long ucid, RequestManager.RequestListener listener) {
        Request request = new Request(50005);
        request.setRequestPath("/api/guild.member.getMyGuild");
        // Caching is off in both layers, so the account's current guild is always fetched, for
        // example right after joining or leaving.
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
        // The ucid is the only parameter, so the server picks the guild from the account alone.
        request.put("ucid", ucid);
        NetworkDispatcher.getInstance().sendRequest(request, listener);
    }
}
