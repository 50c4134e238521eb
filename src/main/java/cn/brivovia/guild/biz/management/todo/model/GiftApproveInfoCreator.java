/*
 * Parcelable creator that rebuilds GiftApproveInfo from a parcel and allocates typed arrays of it
 * for list unparcelling.
 */
package cn.brivovia.guild.biz.management.todo.model;

import android.os.Parcel;
import android.os.Parcelable;

final class GiftApproveInfoCreator implements Parcelable.Creator {

    GiftApproveInfoCreator() {
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new GiftApproveInfo(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return new GiftApproveInfo[size];
    }
}
