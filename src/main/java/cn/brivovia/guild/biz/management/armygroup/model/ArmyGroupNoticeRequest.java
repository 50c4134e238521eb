package cn.brivovia.guild.biz.management.armygroup.model;

import cn.brivovia.guild.biz.common.model.GuildNetOperation;

/**
 * The operation of request type 50048: posts its parameters to the path that the caller sets.
 */
public final class ArmyGroupNoticeRequest extends GuildNetOperation {

    @Override
    protected String[] params() {
        return new String[]{"l:guildId", "l:groupId", "l:gameId"};
    }
}
