/*
 * Parcelable creator that rebuilds GiftCondition objects through its Parcel constructor and
 * allocates GiftCondition arrays of the requested size.
 */
package cn.brivovia.guild.biz.gift.model.parcel;

import android.os.Parcel;
import android.os.Parcelable;

final class GiftConditionCreator implements Parcelable.Creator {
    GiftConditionCreator() {
    }

    @Override
    public final Object createFromParcel(Parcel in) {
        return new GiftCondition(in);
    }

    @Override
    public final Object[] newArray(int size) {
        return new GiftCondition[size];
    }
}
