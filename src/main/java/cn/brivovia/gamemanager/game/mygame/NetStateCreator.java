/*
 * Rebuilds NetState from a Parcel through its Parcel constructor and makes NetState arrays; being
 * raw, it returns Object, which callers cast.
 */
package cn.brivovia.gamemanager.game.mygame;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Raw Creator that rebuilds NetState from a Parcel.
 */
final class NetStateCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel source) {
        return new NetState(source);
    }

    @Override
    public final Object[] newArray(int size) {
        return new NetState[size];
    }

}
