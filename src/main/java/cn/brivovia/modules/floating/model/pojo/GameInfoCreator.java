/*
 * Parcelable creator that rebuilds GameInfo objects from a Parcel and allocates GameInfo arrays of
 * the requested size.
 */
package cn.brivovia.modules.floating.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

final class GameInfoCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new GameInfo(parcel);
    }

    @Override
    public final Object[] newArray(int i) {
        return new GameInfo[i];
    }
}
