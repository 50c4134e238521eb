package cn.brivovia.guild.biz.management.member.model.request;

import cn.brivovia.guild.biz.common.model.GuildNetOperation;

/**
 * The operation of request type 50057: posts its parameters to the path that the caller sets.
 */
public final class MemberQueryRequest extends GuildNetOperation {

    @Override
    protected String[] params() {
        return new String[]{"l:guildId", "l:ucid", "i:type", "l:groupId"};
    }
}
