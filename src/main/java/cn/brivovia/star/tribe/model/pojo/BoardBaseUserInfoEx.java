package cn.brivovia.star.tribe.model.pojo;

/**
 * One entry of a star's board: who it is (ucid, name, logo), the board's value for it (flowers,
 * activity) and, for users, how the viewer follows them.
 */
public class BoardBaseUserInfoEx {
    public long ucid;
    public String name;
    public String logoUrl;
    public long value;
    public int followStatus;

    public void setFollowStatus(int followStatus) {
        this.followStatus = followStatus;
    }
}
