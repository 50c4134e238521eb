/*
 * Supplies the two steps Android needs to unparcel UserHomePageInfo, one object and an array of a
 * given size; it is package-private, so only this package can reference it.
 */
package cn.brivovia.sns.user.info.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds UserHomePageInfo through its Parcel constructor.
 */
final class UserHomePageInfoCreator implements Parcelable.Creator<UserHomePageInfo> {

    @Override
    public UserHomePageInfo createFromParcel(Parcel in) {
        return new UserHomePageInfo(in);
    }

    @Override
    public UserHomePageInfo[] newArray(int size) {
        return new UserHomePageInfo[size];
    }
}
