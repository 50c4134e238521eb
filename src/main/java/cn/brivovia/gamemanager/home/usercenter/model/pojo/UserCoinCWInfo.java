package cn.brivovia.gamemanager.home.usercenter.model.pojo;

/**
 * One coin entry of the user centre (task, mall, flower ...), by type.
 */
public class UserCoinCWInfo {
    public int type;
    public boolean enabled;
    public String name;
    public String summary;
    public String icon;
    public String gotoUrl;
}
