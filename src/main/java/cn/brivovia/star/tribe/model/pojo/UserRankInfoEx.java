package cn.brivovia.star.tribe.model.pojo;

/**
 * An entry of the star's fans flower board.
 */
public class UserRankInfoEx extends BoardBaseUserInfoEx {
}
