/*
 * Parcel factory for GameStrategyResult: createFromParcel hands the parcel to GameStrategyResult's
 * Parcel constructor, and newArray allocates an empty array of that type.
 */
package cn.brivovia.gamemanager.game.base.pojo;

import android.os.Parcel;
import android.os.Parcelable;

final class GameStrategyResultCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel source) {
        return new GameStrategyResult(source);
    }

    @Override
    public final Object[] newArray(int size) {
        return new GameStrategyResult[size];
    }

}
