package cn.brivovia.guild.biz.myguild.guildinfo.model;

import cn.brivovia.guild.biz.common.model.GuildNetOperation;

/**
 * The operation of request type 50056: posts its parameters to the path that the caller sets.
 */
public final class GuildRankRequest extends GuildNetOperation {
}
