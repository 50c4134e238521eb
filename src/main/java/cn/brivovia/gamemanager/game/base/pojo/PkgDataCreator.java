/*
 * Implements the raw Parcelable.Creator interface, so both methods return Object and callers get
 * PkgData instances or PkgData arrays by cast.
 */
package cn.brivovia.gamemanager.game.base.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Raw Creator that rebuilds PkgData from a Parcel.
 */
final class PkgDataCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel source) {
        return new PkgData(source);
    }

    @Override
    public final Object[] newArray(int size) {
        return new PkgData[size];
    }

}
