package cn.brivovia.star.tribe.model.pojo;

/**
 * An entry of the tribe's active users board.
 */
public class BlogActiveInfoEx extends BoardBaseUserInfoEx {
}
