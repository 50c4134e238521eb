package cn.brivovia.sns.user.homepage.widget;

/**
 * Whether a user is live now (liveStatus 1), the icon of the live label and the room's address.
 */
public class UserLivingStatusInfo {

    public long ucid;
    public int liveStatus;
    public String liveIcon;
    public String liveUrl;

    public UserLivingStatusInfo() {
    }
}
