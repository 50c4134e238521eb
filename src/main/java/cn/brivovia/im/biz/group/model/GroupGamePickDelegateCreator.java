/*
 * Parcelable.Creator that rebuilds GroupGamePickDelegate objects through its Parcel constructor
 * and makes typed arrays for unparcelling.
 */
package cn.brivovia.im.biz.group.model;

import android.os.Parcel;
import android.os.Parcelable;

final class GroupGamePickDelegateCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new GroupGamePickDelegate(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        // The slots of the new array are all null.
        return new GroupGamePickDelegate[size];
    }
}
