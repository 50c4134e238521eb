/*
 * One statistics record that can cross a Parcel and be copied with clone. The Parcel constructor
 * reads the seven strings in the order writeToParcel writes them, so the two must change together.
 */
package cn.brivovia.library.stat;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 一条统计的字段：action、a1~a3及广告参数
 */
public class StatInfo implements Parcelable, Cloneable {
    public String action;
    public String a1;
    public String a2;
    public String a3;
    public String ada1;
    public String admId;
    public String adPosId;

    public StatInfo() {
    }

    protected StatInfo(Parcel in) {
        action = in.readString();
        a1 = in.readString();
        a2 = in.readString();
        a3 = in.readString();
        ada1 = in.readString();
        admId = in.readString();
        adPosId = in.readString();
    }

    @Override
    public Object clone() {
        try {
            // The field-by-field copy is enough because every field is an immutable String.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            // Cannot happen, since the class implements Cloneable, so it becomes an error instead
            // of a checked exception.
            throw new AssertionError(e);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(action);
        dest.writeString(a1);
        dest.writeString(a2);
        dest.writeString(a3);
        dest.writeString(ada1);
        dest.writeString(admId);
        dest.writeString(adPosId);
    }

    public static final Creator<StatInfo> CREATOR = new Creator<StatInfo>() {
        @Override
        public StatInfo createFromParcel(Parcel in) {
            return new StatInfo(in);
        }

        @Override
        public StatInfo[] newArray(int size) {
            return new StatInfo[size];
        }
    };

    @Override
    public String toString() {
        // Null fields print as "null": action "click" with nothing else gives
        // click`null`null`null.
        return action + "`" + a1 + "`" + a2 + "`" + a3;
    }
}
