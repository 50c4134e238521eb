/*
 * Supplies the two steps Android needs to unparcel UserPhotoInfo, one object and an array of a
 * given size; it is package-private to this package.
 */
package cn.brivovia.sns.user.info.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds UserPhotoInfo through its Parcel constructor.
 */
final class UserPhotoInfoCreator implements Parcelable.Creator<UserPhotoInfo> {

    @Override
    public UserPhotoInfo createFromParcel(Parcel in) {
        return new UserPhotoInfo(in);
    }

    @Override
    public UserPhotoInfo[] newArray(int size) {
        return new UserPhotoInfo[size];
    }
}
