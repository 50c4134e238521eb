/*
 * Describes one coin entry of the user centre and carries it through a Parcel; the Parcel
 * constructor and writeToParcel must keep the same field order, with type first and gotoUrl last.
 */
package cn.brivovia.gamemanager.home.usercenter.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One coin entry of the user centre (task, mall, flower ...), by type.
 */
public class UserCoinCWInfo implements Parcelable {
    public int type;
    public boolean enabled;
    public String name;
    public String summary;
    public String icon;
    public String gotoUrl;

    public UserCoinCWInfo() {
    }

    protected UserCoinCWInfo(Parcel in) {
        type = in.readInt();
        // The boolean travels as an int, 1 for true and 0 for false, because it is written with
        // writeInt; any non-zero value reads back as true.
        enabled = in.readInt() != 0;
        name = in.readString();
        summary = in.readString();
        icon = in.readString();
        gotoUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeInt(enabled ? 1 : 0);
        dest.writeString(name);
        dest.writeString(summary);
        dest.writeString(icon);
        dest.writeString(gotoUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UserCoinCWInfo> CREATOR = new Creator<UserCoinCWInfo>() {
        @Override
        public UserCoinCWInfo createFromParcel(Parcel in) {
            return new UserCoinCWInfo(in);
        }

        @Override
        public UserCoinCWInfo[] newArray(int size) {
            return new UserCoinCWInfo[size];
        }
    };
}
