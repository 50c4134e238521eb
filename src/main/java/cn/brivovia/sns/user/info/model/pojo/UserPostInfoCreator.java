/*
 * Supplies the two steps Android needs to unparcel UserPostInfo, one object and an array of a
 * given size; it is package-private to this package.
 */
package cn.brivovia.sns.user.info.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds UserPostInfo through its Parcel constructor.
 */
final class UserPostInfoCreator implements Parcelable.Creator<UserPostInfo> {

    @Override
    public UserPostInfo createFromParcel(Parcel in) {
        return new UserPostInfo(in);
    }

    @Override
    public UserPostInfo[] newArray(int size) {
        return new UserPostInfo[size];
    }
}
