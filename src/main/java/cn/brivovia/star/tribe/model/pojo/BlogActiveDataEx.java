package cn.brivovia.star.tribe.model.pojo;

import cn.brivovia.library.network.net.model.RespBodyEx;

/**
 * Answer of star.user.getTribeHotList: the board in data.
 */
public class BlogActiveDataEx extends RespBodyEx {
    public BoardData<BlogActiveInfoEx> data;
}
