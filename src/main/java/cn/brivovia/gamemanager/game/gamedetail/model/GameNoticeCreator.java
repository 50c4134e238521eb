/*
 * Parcelable creator: createFromParcel hands the parcel to GameNotice's Parcel constructor, and
 * newArray returns a GameNotice array of length i.
 */
package cn.brivovia.gamemanager.game.gamedetail.model;

import android.os.Parcel;
import android.os.Parcelable;

final class GameNoticeCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new GameNotice(parcel);
    }

    @Override
    public final Object[] newArray(int i) {
        return new GameNotice[i];
    }
}
