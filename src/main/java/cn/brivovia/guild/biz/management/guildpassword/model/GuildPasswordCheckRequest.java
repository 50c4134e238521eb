package cn.brivovia.guild.biz.management.guildpassword.model;

import cn.brivovia.guild.biz.common.model.GuildNetOperation;

/**
 * The operation of request type 50040: posts its parameters to the path that the caller sets.
 */
public final class GuildPasswordCheckRequest extends GuildNetOperation {
}
