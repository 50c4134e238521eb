/*
 * Parcel factory for Adm: createFromParcel hands the parcel to Adm's Parcel constructor, and
 * newArray allocates an empty Adm array.
 */
package cn.brivovia.gamemanager.game.base.pojo.base;

import android.os.Parcel;
import android.os.Parcelable;

final class AdmCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel source) {
        return new Adm(source);
    }

    @Override
    public final Object[] newArray(int size) {
        return new Adm[size];
    }

}
