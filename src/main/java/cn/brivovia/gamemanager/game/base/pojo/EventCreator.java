/*
 * Parcel factory for Event: createFromParcel hands the parcel to Event's Parcel constructor, and
 * newArray allocates an empty Event array.
 */
package cn.brivovia.gamemanager.game.base.pojo;

import android.os.Parcel;
import android.os.Parcelable;

final class EventCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel source) {
        return new Event(source);
    }

    @Override
    public final Object[] newArray(int size) {
        return new Event[size];
    }

}
