/*
 * Parcelable creator that rebuilds ApproveBaseInfo from a parcel and allocates typed arrays of it
 * for list unparcelling.
 */
package cn.brivovia.guild.biz.management.todo.model;

import android.os.Parcel;
import android.os.Parcelable;

final class ApproveBaseInfoCreator implements Parcelable.Creator {

    ApproveBaseInfoCreator() {
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new ApproveBaseInfo(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ApproveBaseInfo[size];
    }
}
