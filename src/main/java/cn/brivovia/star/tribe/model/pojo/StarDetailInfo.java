/*
 * Holds a star's profile fields and lets Android pass them between components as a Parcelable.
 * writeToParcel writes all eight fields in a fixed order. CREATOR rebuilds the object through the
 * protected Parcel constructor, which reads them back in that same order.
 */
package cn.brivovia.star.tribe.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A star's profile as profile.star.detail answers it: forum, names and pictures, rank, the
 * viewer's follow state and the fans count.
 */
public class StarDetailInfo implements Parcelable {
    public long ucid;
    public int forumId;
    public String userName;
    public String photoUrl;
    public String backgroundUrl;
    public int orderNo;
    public int followStatus;
    public int fansCount;

    public StarDetailInfo() {
    }

    /**
     * Reads must match writeToParcel exactly in order and type; a new field has to be added at the
     * same position in both, or later values land in the wrong fields.
     */
    protected StarDetailInfo(Parcel in) {
        ucid = in.readLong();
        forumId = in.readInt();
        userName = in.readString();
        photoUrl = in.readString();
        backgroundUrl = in.readString();
        orderNo = in.readInt();
        followStatus = in.readInt();
        fansCount = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(ucid);
        dest.writeInt(forumId);
        dest.writeString(userName);
        dest.writeString(photoUrl);
        dest.writeString(backgroundUrl);
        dest.writeInt(orderNo);
        dest.writeInt(followStatus);
        dest.writeInt(fansCount);
    }

    @Override
    public int describeContents() {
        // None of the fields is a file descriptor, so no content flag is reported.
        return 0;
    }

    public static final Creator<StarDetailInfo> CREATOR = new Creator<StarDetailInfo>() {
        @Override
        public StarDetailInfo createFromParcel(Parcel in) {
            return new StarDetailInfo(in);
        }

        @Override
        public StarDetailInfo[] newArray(int size) {
            return new StarDetailInfo[size];
        }
    };
}
