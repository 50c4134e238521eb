/*
 * Parcelable creator that rebuilds ApplyGiftApproveInfo through its parcel constructor and
 * allocates typed arrays of it when lists are unparcelled.
 */
package cn.brivovia.guild.biz.management.todo.model;

import android.os.Parcel;
import android.os.Parcelable;

final class ApplyGiftApproveInfoCreator implements Parcelable.Creator {

    ApplyGiftApproveInfoCreator() {
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new ApplyGiftApproveInfo(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ApplyGiftApproveInfo[size];
    }
}
