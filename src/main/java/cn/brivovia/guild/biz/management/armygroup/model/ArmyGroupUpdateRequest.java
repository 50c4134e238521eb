package cn.brivovia.guild.biz.management.armygroup.model;

import cn.brivovia.guild.biz.common.model.GuildNetOperation;

/**
 * The operation of request type 50045 (guild.group.basic.update): sends the group and its new name.
 */
public final class ArmyGroupUpdateRequest extends GuildNetOperation {

    @Override
    protected String[] params() {
        return new String[]{"l:guildId", "l:groupId", "s:name"};
    }
}
