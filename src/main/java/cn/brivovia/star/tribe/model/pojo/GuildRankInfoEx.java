package cn.brivovia.star.tribe.model.pojo;

/**
 * An entry of the star's guild flower board; name and logo are the guild's.
 */
public class GuildRankInfoEx extends BoardBaseUserInfoEx {
    public long guildId;
}
