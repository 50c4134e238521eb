package cn.brivovia.star.tribe.model.pojo;

import cn.brivovia.library.network.net.model.RespBodyEx;

/**
 * Answer of star.rank.getGuildRank: the board in data.
 */
public class GuildRankDataEx extends RespBodyEx {
    public BoardData<GuildRankInfoEx> data;
}
