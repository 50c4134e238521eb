/*
 * Rebuilds NGLocationInfo objects from a Parcel by passing the parcel to the class's
 * package-private constructor, and makes arrays of that type for the Parcelable machinery.
 */
package cn.brivovia.location.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel creator of NGLocationInfo.
 */
final class NGLocationInfoCreator implements Parcelable.Creator<NGLocationInfo> {
    @Override
    public NGLocationInfo createFromParcel(Parcel in) {
        // That constructor has to read the fields back in the order NGLocationInfo wrote them.
        return new NGLocationInfo(in);
    }

    @Override
    public NGLocationInfo[] newArray(int size) {
        return new NGLocationInfo[size];
    }
}
