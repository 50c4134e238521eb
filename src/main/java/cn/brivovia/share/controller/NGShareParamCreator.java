/*
 * Parcelable creator that rebuilds an NGShareParam from a Parcel and allocates NGShareParam arrays
 * of the requested size.
 */
package cn.brivovia.share.controller;

import android.os.Parcel;
import android.os.Parcelable;

final class NGShareParamCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new NGShareParam(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return new NGShareParam[size];
    }
}
