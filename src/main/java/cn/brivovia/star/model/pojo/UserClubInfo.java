/*
 * Profile data for one club member, as parsed from a ListNode in either club response. Gender and
 * memberTag are raw int codes, and joinTime is a raw long.
 */
package cn.brivovia.star.model.pojo;

import cn.brivovia.library.annotation.ModelRef;

@ModelRef
public class UserClubInfo {
    /**
     * 用户头像地址
     */
    public String photoUrl;

    /**
     * 用户昵称
     */
    public String userName;

    /**
     * 对应用户ID
     */
    public long ucid;

    /**
     * 注册性别
     */
    public int gender;

    /**
     * 已经关注的明星数量
     */
    public int followStarCount;
    /**
     * 会员标记
     */
    public int memberTag;

    /**
     * 用户加入时间
     */
    public long joinTime;

}
