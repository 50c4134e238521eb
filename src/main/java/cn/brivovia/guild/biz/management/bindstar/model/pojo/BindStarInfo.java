package cn.brivovia.guild.biz.management.bindstar.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A star as the bind-star services list it: its ucid, name and photo, how many guilds have bound
 * it and whether the user's guild has.
 */
public class BindStarInfo implements Parcelable {

    public static final Parcelable.Creator CREATOR = new BindStarInfoCreator();
    public long ucid;
    public String userName;
    public String photoUrl;
    public int guildTotal;
    public boolean hasBinded;

    public BindStarInfo() {
    }

    BindStarInfo(Parcel in) {
        ucid = in.readLong();
        userName = in.readString();
        photoUrl = in.readString();
        guildTotal = in.readInt();
        hasBinded = in.readInt() == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(ucid);
        dest.writeString(userName);
        dest.writeString(photoUrl);
        dest.writeInt(guildTotal);
        dest.writeInt(hasBinded ? 1 : 0);
    }
}
