/*
 * A Parcelable creator that rebuilds SettlePickDelegate objects from a Parcel and allocates typed
 * arrays of them when arrays are unparceled.
 */
package cn.brivovia.guild.biz.management.settlegame.model;

import android.os.Parcel;
import android.os.Parcelable;

final class SettlePickDelegateCreator implements Parcelable.Creator {
    SettlePickDelegateCreator() {
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new SettlePickDelegate(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return new SettlePickDelegate[size];
    }
}
