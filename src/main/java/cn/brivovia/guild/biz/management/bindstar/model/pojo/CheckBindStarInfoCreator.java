/*
 * Parcelable creator that rebuilds CheckBindStarInfo through its protected Parcel constructor and
 * allocates CheckBindStarInfo arrays of the requested size.
 */
package cn.brivovia.guild.biz.management.bindstar.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

final class CheckBindStarInfoCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new CheckBindStarInfo(parcel);
    }

    @Override
    public final Object[] newArray(int i) {
        return new CheckBindStarInfo[i];
    }
}
