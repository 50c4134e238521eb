/*
 * Parcel factory for GameDetail: it rebuilds objects through the package-private constructor and
 * sizes empty GameDetail arrays.
 */
package cn.brivovia.gamemanager.game.base.pojo;

import android.os.Parcel;
import android.os.Parcelable;

final class GameDetailCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel source) {
        return new GameDetail(source);
    }

    @Override
    public final Object[] newArray(int size) {
        return new GameDetail[size];
    }

}
