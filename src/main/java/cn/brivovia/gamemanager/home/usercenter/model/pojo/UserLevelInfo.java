package cn.brivovia.gamemanager.home.usercenter.model.pojo;

/**
 * A user's level and its name.
 */
public class UserLevelInfo {
    public int level;
    public String levelName;
}
