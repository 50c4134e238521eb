/*
 * Parcelable result of a bind check, made of a message and a boolean outcome. writeToParcel and
 * the Parcel constructor must keep the same field order, string first and then one byte. true is
 * written as 1, and any nonzero byte reads back as true.
 */
package cn.brivovia.guild.biz.management.bindstar.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class CheckBindStarInfo implements Parcelable {

    public static final Creator<CheckBindStarInfo> CREATOR = new CheckBindStarInfoCreator();
    public String message;
    public boolean checkResult;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.message);
        dest.writeByte(this.checkResult ? (byte) 1 : (byte) 0);
    }

    public CheckBindStarInfo() {
    }

    protected CheckBindStarInfo(Parcel in) {
        this.message = in.readString();
        this.checkResult = in.readByte() != 0;
    }

}
