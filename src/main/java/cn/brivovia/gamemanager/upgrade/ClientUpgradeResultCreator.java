/*
 * Parcelable creator that rebuilds ClientUpgradeResult objects from a Parcel and allocates typed
 * arrays of them for Android unparcelling.
 */
package cn.brivovia.gamemanager.upgrade;

import android.os.Parcel;
import android.os.Parcelable;

final class ClientUpgradeResultCreator implements Parcelable.Creator {
    ClientUpgradeResultCreator() {
    }

    @Override
    public final Object createFromParcel(Parcel in) {
        return new ClientUpgradeResult(in);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ClientUpgradeResult[size];
    }
}
