package cn.brivovia.star.rank.model.pojo;

import cn.brivovia.star.model.SimpleRespBodyEx;

/**
 * Answer body of the flower services (buy, give), whose data is the user's flowers.
 */
public class UserFlowerInfoEx extends SimpleRespBodyEx<UserFlowerInfo> {
}
