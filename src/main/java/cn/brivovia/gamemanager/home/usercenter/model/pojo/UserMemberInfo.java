package cn.brivovia.gamemanager.home.usercenter.model.pojo;

/**
 * A user's membership; status 1 is an active member.
 */
public class UserMemberInfo {
    public int status;
}
