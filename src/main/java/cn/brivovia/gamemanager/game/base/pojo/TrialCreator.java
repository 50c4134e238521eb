/*
 * Parcel factory for Trial: createFromParcel hands the parcel to Trial's Parcel constructor, and
 * newArray allocates an empty Trial array.
 */
package cn.brivovia.gamemanager.game.base.pojo;

import android.os.Parcel;
import android.os.Parcelable;

final class TrialCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel source) {
        return new Trial(source);
    }

    @Override
    public final Object[] newArray(int size) {
        return new Trial[size];
    }

}
