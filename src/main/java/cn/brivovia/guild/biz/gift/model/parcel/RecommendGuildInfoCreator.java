/*
 * Parcelable creator that rebuilds RecommendGuildInfo objects through its Parcel constructor and
 * allocates RecommendGuildInfo arrays of the requested size.
 */
package cn.brivovia.guild.biz.gift.model.parcel;

import android.os.Parcel;
import android.os.Parcelable;

final class RecommendGuildInfoCreator implements Parcelable.Creator {
    RecommendGuildInfoCreator() {
    }

    @Override
    public final Object createFromParcel(Parcel in) {
        return new RecommendGuildInfo(in);
    }

    @Override
    public final Object[] newArray(int size) {
        return new RecommendGuildInfo[size];
    }
}
