/*
 * Holds the privilege counts of a user's level, read from JSON by parseLevelPrivilege and carried
 * through a Parcel as three ints. UserCenterInfo passes an empty object when its answer has no
 * privilege part. That gives level, privilegeCount and unGetPrivilege all 0 rather than a null
 * result.
 */
package cn.brivovia.gamemanager.home.usercenter.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * The privileges of a user's level: how many there are and how many are not yet taken.
 */
public class UserLevelPrivilegeInfo implements Parcelable {
    public int level;
    public int privilegeCount;
    public int unGetPrivilege;

    /**
     * Reads the fields from json under their own names; returns null for null json.
     */
    public static UserLevelPrivilegeInfo parseLevelPrivilege(JSONObject json) {
        if (json == null) {
            return null;
        }
        UserLevelPrivilegeInfo o = new UserLevelPrivilegeInfo();
        o.level = json.optInt("level");
        o.privilegeCount = json.optInt("privilegeCount");
        o.unGetPrivilege = json.optInt("unGetPrivilege");
        return o;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order level, privilegeCount, unGetPrivilege must match the reads in CREATOR; a swap
        // would silently exchange values, because all three are ints.
        dest.writeInt(level);
        dest.writeInt(privilegeCount);
        dest.writeInt(unGetPrivilege);
    }

    public static final Parcelable.Creator<UserLevelPrivilegeInfo> CREATOR = new Parcelable.Creator<UserLevelPrivilegeInfo>() {
        @Override
        public UserLevelPrivilegeInfo createFromParcel(Parcel in) {
            UserLevelPrivilegeInfo o = new UserLevelPrivilegeInfo();
            o.level = in.readInt();
            o.privilegeCount = in.readInt();
            o.unGetPrivilege = in.readInt();
            return o;
        }

        @Override
        public UserLevelPrivilegeInfo[] newArray(int size) {
            return new UserLevelPrivilegeInfo[size];
        }
    };
}
