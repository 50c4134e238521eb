package cn.brivovia.guild.biz.management.armygroup.model;

import cn.brivovia.guild.biz.common.model.GuildNetOperation;

/**
 * The operation of request type 50045: posts its parameters to the path that the caller sets.
 */
public final class ArmyGroupUpdateRequest extends GuildNetOperation {
}
