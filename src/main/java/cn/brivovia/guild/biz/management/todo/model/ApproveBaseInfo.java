/*
 * Holds the fields shared by approval items and moves them through parcels. writeToParcel writes
 * userId, id, userName and content in that order, and the parcel constructor reads them back in
 * the same order. A subclass such as ApplyGiftApproveInfo calls super(in) first, so any fields it
 * adds have to be read after these four.
 */
package cn.brivovia.guild.biz.management.todo.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The fields every approval item has: the applicant (userId, userName), the item id and the
 * applicant's text.
 */
public class ApproveBaseInfo implements Parcelable {

    public static final Parcelable.Creator CREATOR = new ApproveBaseInfoCreator();
    public long userId;
    public long id;
    public String userName;
    public String content;

    public ApproveBaseInfo() {
    }

    /**
     * It is package-private, so only code in this package, meaning creators and subclasses, builds
     * items from a parcel.
     */
    ApproveBaseInfo(Parcel in) {
        this.userId = in.readLong();
        this.id = in.readLong();
        this.userName = in.readString();
        this.content = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.userId);
        dest.writeLong(this.id);
        dest.writeString(this.userName);
        dest.writeString(this.content);
    }
}
