/*
 * Parcelable creator that rebuilds GuildGiftInfo objects through its Parcel constructor and
 * allocates GuildGiftInfo arrays of the requested size.
 */
package cn.brivovia.guild.biz.gift.model.parcel;

import android.os.Parcel;
import android.os.Parcelable;

final class GuildGiftInfoCreator implements Parcelable.Creator {
    GuildGiftInfoCreator() {
    }

    @Override
    public final Object createFromParcel(Parcel in) {
        return new GuildGiftInfo(in);
    }

    @Override
    public final Object[] newArray(int size) {
        return new GuildGiftInfo[size];
    }
}
