/*
 * Parcel factory for Time: createFromParcel hands the parcel to Time's Parcel constructor, and
 * newArray allocates an empty Time array.
 */
package cn.brivovia.gamemanager.game.base.pojo;

import android.os.Parcel;
import android.os.Parcelable;

final class TimeCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel source) {
        return new Time(source);
    }

    @Override
    public final Object[] newArray(int size) {
        return new Time[size];
    }

}
