/*
 * Parcelable creator: createFromParcel hands the parcel to GameImage's Parcel constructor, and
 * newArray returns a GameImage array of length i.
 */
package cn.brivovia.gamemanager.game.gamedetail.model;

import android.os.Parcel;
import android.os.Parcelable;

final class GameImageCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new GameImage(parcel);
    }

    @Override
    public final Object[] newArray(int i) {
        return new GameImage[i];
    }
}
