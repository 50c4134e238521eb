/*
 * Parcelable creator: createFromParcel passes the parcel to AdvancedInfo's Parcel constructor, and
 * newArray returns an AdvancedInfo array of length i.
 */
package cn.brivovia.gamemanager.game.gamedetail.model;

import android.os.Parcel;
import android.os.Parcelable;

final class AdvancedInfoCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new AdvancedInfo(parcel);
    }

    @Override
    public final Object[] newArray(int i) {
        return new AdvancedInfo[i];
    }
}
