/*
 * Parcelable creator that rebuilds AssignGiftInfo objects by handing the Parcel to that class's
 * Parcel constructor, and allocates typed arrays of the requested size.
 */
package cn.brivovia.guild.biz.gift.model.parcel;

import android.os.Parcel;
import android.os.Parcelable;

final class AssignGiftInfoCreator implements Parcelable.Creator {
    AssignGiftInfoCreator() {
    }

    @Override
    public final Object createFromParcel(Parcel in) {
        return new AssignGiftInfo(in);
    }

    @Override
    public final Object[] newArray(int size) {
        return new AssignGiftInfo[size];
    }
}
