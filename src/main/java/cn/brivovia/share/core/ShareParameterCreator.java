/*
 * Rebuilds ShareParameter objects from a Parcel by passing it to the class's constructor, and
 * makes arrays of that type.
 */
package cn.brivovia.share.core;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds ShareParameter from a Parcel.
 */
final class ShareParameterCreator implements Parcelable.Creator<ShareParameter> {
    @Override
    public ShareParameter createFromParcel(Parcel source) {
        // The constructor has to read the fields in the order ShareParameter wrote them.
        return new ShareParameter(source);
    }

    @Override
    public ShareParameter[] newArray(int size) {
        return new ShareParameter[size];
    }
}
