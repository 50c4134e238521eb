/*
 * Builds CheckPostResult objects from a Parcel by passing both the Parcel and this creator to its
 * constructor. newArray makes correctly typed arrays.
 */
package cn.brivovia.gamemanager.forum.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Raw Creator that rebuilds CheckPostResult from a Parcel.
 */
final class CheckPostResultCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel source) {
        return new CheckPostResult(source, this);
    }

    @Override
    public final Object[] newArray(int size) {
        // The array is created as CheckPostResult[], so callers can cast the returned Object[]
        // back to that type.
        return new CheckPostResult[size];
    }

}
