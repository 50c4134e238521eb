/*
 * Supplies the two steps Android needs to unparcel UserLikeInfo, one object and an array of a
 * given size; it is package-private to this package.
 */
package cn.brivovia.sns.user.info.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds UserLikeInfo through its Parcel constructor.
 */
final class UserLikeInfoCreator implements Parcelable.Creator<UserLikeInfo> {

    @Override
    public UserLikeInfo createFromParcel(Parcel in) {
        return new UserLikeInfo(in);
    }

    @Override
    public UserLikeInfo[] newArray(int size) {
        return new UserLikeInfo[size];
    }
}
