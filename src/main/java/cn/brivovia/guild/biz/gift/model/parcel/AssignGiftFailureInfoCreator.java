/*
 * Parcelable creator that rebuilds AssignGiftFailureInfo objects by passing the Parcel to that
 * class's Parcel constructor, and allocates typed arrays of the requested size.
 */
package cn.brivovia.guild.biz.gift.model.parcel;

import android.os.Parcel;
import android.os.Parcelable;

final class AssignGiftFailureInfoCreator implements Parcelable.Creator {
    AssignGiftFailureInfoCreator() {
    }

    @Override
    public final Object createFromParcel(Parcel in) {
        return new AssignGiftFailureInfo(in);
    }

    @Override
    public final Object[] newArray(int size) {
        return new AssignGiftFailureInfo[size];
    }
}
