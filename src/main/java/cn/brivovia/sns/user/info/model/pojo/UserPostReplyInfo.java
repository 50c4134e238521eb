/*
 * Holds no fields: writeToParcel writes nothing and the Parcel constructor reads nothing, so the
 * two stay in step. Any field added later must be written and read in the same order in both.
 */
package cn.brivovia.sns.user.info.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;


/**
 * The forum reply block of a user's home page; it carries nothing the pages read.
 */
public class UserPostReplyInfo implements Parcelable {


    public UserPostReplyInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    protected UserPostReplyInfo(Parcel in) {
    }

    public static final Creator<UserPostReplyInfo> CREATOR = new Creator<UserPostReplyInfo>() {
        @Override
        public UserPostReplyInfo createFromParcel(Parcel in) {
            return new UserPostReplyInfo(in);
        }

        @Override
        public UserPostReplyInfo[] newArray(int size) {
            return new UserPostReplyInfo[size];
        }
    };
}
