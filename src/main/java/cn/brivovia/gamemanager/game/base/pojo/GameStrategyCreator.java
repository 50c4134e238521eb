/*
 * Parcel factory for GameStrategy: createFromParcel hands the parcel to GameStrategy's Parcel
 * constructor, and newArray allocates an empty GameStrategy array.
 */
package cn.brivovia.gamemanager.game.base.pojo;

import android.os.Parcel;
import android.os.Parcelable;

final class GameStrategyCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel source) {
        return new GameStrategy(source);
    }

    @Override
    public final Object[] newArray(int size) {
        return new GameStrategy[size];
    }

}
