package cn.brivovia.star.tribe.model.pojo;

import cn.brivovia.library.network.net.model.RespBodyEx;

/**
 * Answer of the combined board request; each board comes under its item id.
 */
public class StarListCombineData extends RespBodyEx {
    public StarListCombineInfo data;

    public static class StarListCombineInfo {
        public UserRankDataEx userRankData;
        public GuildRankDataEx guildRankData;
        public BlogActiveDataEx blogActiveData;
        public PostBarAdminDataEx postBarAdminData;
    }
}
