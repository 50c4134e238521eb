package cn.brivovia.star.tribe.model.pojo;

import cn.brivovia.library.network.net.model.RespBodyEx;

/**
 * Answer of star.rank.getUserRank: the board in data.
 */
public class UserRankDataEx extends RespBodyEx {
    public BoardData<UserRankInfoEx> data;
}
