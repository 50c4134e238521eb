/*
 * Parcelable factory that rebuilds an EntranceItemInfo from a Parcel through its Parcel
 * constructor and allocates typed EntranceItemInfo arrays.
 */
package cn.brivovia.gamemanager.home.main.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

final class EntranceItemInfoCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        return new EntranceItemInfo(source);
    }

    @Override
    public final Object[] newArray(int size) {
        return new EntranceItemInfo[size];
    }
}
