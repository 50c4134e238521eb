/*
 * Parcelable creator that rebuilds PrizeInfo objects through its Parcel constructor and allocates
 * PrizeInfo arrays of the requested size.
 */
package cn.brivovia.guild.biz.gift.model.parcel;

import android.os.Parcel;
import android.os.Parcelable;

final class PrizeInfoCreator implements Parcelable.Creator {
    PrizeInfoCreator() {
    }

    @Override
    public final Object createFromParcel(Parcel in) {
        return new PrizeInfo(in);
    }

    @Override
    public final Object[] newArray(int size) {
        return new PrizeInfo[size];
    }
}
