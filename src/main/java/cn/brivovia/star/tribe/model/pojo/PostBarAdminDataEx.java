package cn.brivovia.star.tribe.model.pojo;

import cn.brivovia.library.network.net.model.RespBodyEx;

/**
 * Answer of star.user.getManagerList: the board in data.
 */
public class PostBarAdminDataEx extends RespBodyEx {
    public BoardData<PostBarAdminInfoEx> data;
}
