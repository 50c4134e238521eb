/*
 * Parcelable creator that rebuilds BindStarInfo objects from a Parcel and allocates BindStarInfo
 * arrays of the requested size.
 */
package cn.brivovia.guild.biz.management.bindstar.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

final class BindStarInfoCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new BindStarInfo(parcel);
    }

    @Override
    public final Object[] newArray(int i) {
        return new BindStarInfo[i];
    }
}
