package cn.brivovia.guild.biz.management.member.model.request;

import cn.brivovia.guild.biz.common.model.GuildNetOperation;

/**
 * The operation of request type 50012 (guild.member.mng.deleteMember): sends the guild, the ucids
 * removed (a JSON array as text) and whether the removal's checkbox was ticked.
 */
public final class MemberRemoveRequest extends GuildNetOperation {

    @Override
    protected String[] params() {
        return new String[]{"l:guildId", "s:ucids", "b:checked"};
    }
}
