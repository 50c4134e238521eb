package cn.brivovia.guild.biz.management.armygroup.model;

import cn.brivovia.guild.biz.common.model.GuildNetOperation;

/**
 * The operation of request type 50055: posts its parameters to the path that the caller sets.
 */
public final class ArmyGroupDismissRequest extends GuildNetOperation {

    @Override
    protected String[] params() {
        return new String[]{"s:kwds", "l:guildId", "l:groupId", "i:page", "i:size"};
    }
}
