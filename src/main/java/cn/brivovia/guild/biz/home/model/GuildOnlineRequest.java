package cn.brivovia.guild.biz.home.model;

import cn.brivovia.guild.biz.common.model.GuildNetOperation;

/**
 * The operation of request type 51007: posts its parameters to the path that the caller sets.
 */
public final class GuildOnlineRequest extends GuildNetOperation {
}
