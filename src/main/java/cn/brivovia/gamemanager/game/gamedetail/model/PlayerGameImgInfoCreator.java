/*
 * Parcelable creator: createFromParcel passes the parcel to PlayerGameImgInfo's Parcel
 * constructor, while newArray returns a PlayerGameImgInfo array of the requested length i.
 */
package cn.brivovia.gamemanager.game.gamedetail.model;

import android.os.Parcel;
import android.os.Parcelable;

final class PlayerGameImgInfoCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new PlayerGameImgInfo(parcel);
    }

    @Override
    public final Object[] newArray(int i) {
        return new PlayerGameImgInfo[i];
    }
}
