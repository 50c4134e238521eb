package cn.brivovia.star.tribe.model.pojo;

/**
 * An entry of the bar administrators board; ucid -99 marks a free seat.
 */
public class PostBarAdminInfoEx extends BoardBaseUserInfoEx {
}
