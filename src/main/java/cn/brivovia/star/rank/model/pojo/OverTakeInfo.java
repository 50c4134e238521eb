package cn.brivovia.star.rank.model.pojo;

/**
 * A star that the user's flowers carried past another one (the laggard).
 */
public class OverTakeInfo {
    public String photoUrl;
    public long laggardUcid;
    public String laggardPhotoUrl;
    public String noticeMsg;
    public int rankType;
}
