/*
 * Parcelable creator that rebuilds SnsNotifyInfo objects from a Parcel and makes SnsNotifyInfo
 * arrays of the requested size.
 */
package cn.brivovia.sns.feed.notify.pojo;

import android.os.Parcel;
import android.os.Parcelable;

final class SnsNotifyInfoCreator implements Parcelable.Creator<Object> {
    SnsNotifyInfoCreator() {
    }

    @Override
    public final Object[] newArray(int i) {
        return new SnsNotifyInfo[i];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new SnsNotifyInfo(parcel);
    }
}
