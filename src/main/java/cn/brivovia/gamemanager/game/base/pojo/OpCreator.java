package cn.brivovia.gamemanager.game.base.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Raw Creator that rebuilds Op from a Parcel.
 */
final class OpCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel source) {
        return new Op(source);
    }

    @Override
    public final Object[] newArray(int size) {
        return new Op[size];
    }

}
