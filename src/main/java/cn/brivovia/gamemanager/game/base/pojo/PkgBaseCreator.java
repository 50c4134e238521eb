/*
 * Implements the raw Parcelable.Creator interface, so both methods return Object and callers get
 * PkgBase instances or PkgBase arrays by cast.
 */
package cn.brivovia.gamemanager.game.base.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Raw Creator that rebuilds PkgBase from a Parcel.
 */
final class PkgBaseCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel source) {
        return new PkgBase(source);
    }

    @Override
    public final Object[] newArray(int size) {
        return new PkgBase[size];
    }

}
