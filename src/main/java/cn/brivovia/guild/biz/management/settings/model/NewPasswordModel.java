package cn.brivovia.guild.biz.management.settings.model;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

/**
 * Resets the manager password of the user's guild (guild.password.reset, type 50041); the answer
 * bundle holds the new password under "newPassword".
 */
public final class NewPasswordModel extends GuildPasswordLoader {

    @Override
    final Request createRequest() {
        Request request = new Request(50041);
        request.setRequestPath("/api/guild.password.reset");
        return request;
    }
}
