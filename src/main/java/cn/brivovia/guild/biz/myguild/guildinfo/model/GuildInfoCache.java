package cn.brivovia.guild.biz.myguild.guildinfo.model;

/**
 * The holder of the guild information that GuildManager keeps next to its cached ids.
 */
public final class GuildInfoCache {
}
