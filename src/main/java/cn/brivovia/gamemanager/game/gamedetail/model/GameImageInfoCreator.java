/*
 * Parcelable creator: createFromParcel passes the parcel to GameImageInfo's Parcel constructor,
 * and newArray returns a GameImageInfo array of length i.
 */
package cn.brivovia.gamemanager.game.gamedetail.model;

import android.os.Parcel;
import android.os.Parcelable;

final class GameImageInfoCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new GameImageInfo(parcel);
    }

    @Override
    public final Object[] newArray(int i) {
        return new GameImageInfo[i];
    }
}
