package cn.brivovia.guild.biz.management.settings.model;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

/**
 * The phone number bound to the user's guild (guild.password.getMobile, type 50040); the answer
 * bundle holds it under "mobile".
 */
public final class BoundPhoneModel extends GuildPasswordLoader {

    @Override
    final Request createRequest() {
        Request request = new Request(50040);
        request.setRequestPath("/api/guild.password.getMobile");
        return request;
    }
}
