/*
 * Parcelable creator that rebuilds a GameEvent through its Parcel constructor and allocates
 * GameEvent arrays of the requested size.
 */
package cn.brivovia.library.uilib.adapter.downloadbtn;

import android.os.Parcel;
import android.os.Parcelable;

final class GameEventCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel source) {

        return new GameEvent(source);
    }

    @Override
    public final Object[] newArray(int size) {

        return new GameEvent[size];
    }
}
