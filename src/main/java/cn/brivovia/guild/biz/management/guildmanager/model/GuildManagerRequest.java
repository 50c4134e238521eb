package cn.brivovia.guild.biz.management.guildmanager.model;

import cn.brivovia.guild.biz.common.model.GuildNetOperation;

/**
 * The operation of request type 50058: posts its parameters to the path that the caller sets.
 */
public final class GuildManagerRequest extends GuildNetOperation {
}
