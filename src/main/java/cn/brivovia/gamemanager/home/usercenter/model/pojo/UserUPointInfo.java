package cn.brivovia.gamemanager.home.usercenter.model.pojo;

/**
 * A user's U-points, as the server formats them.
 */
public class UserUPointInfo {
    public String uPoint;
}
