/*
 * Parcelable creator for BindStarListInfo: it rebuilds an instance from a Parcel and allocates
 * BindStarListInfo arrays of the requested length.
 */
package cn.brivovia.guild.biz.management.bindstar.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

final class BindStarListInfoCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel paramParcel) {
        return new BindStarListInfo(paramParcel);
    }

    @Override
    public final Object[] newArray(int paramInt) {
        return new BindStarListInfo[paramInt];
    }
}
