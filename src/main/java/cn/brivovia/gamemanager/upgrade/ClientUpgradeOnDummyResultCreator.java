/*
 * Parcelable creator that rebuilds ClientUpgradeOnDummyResult objects from a Parcel and allocates
 * typed arrays of them for Android unparcelling.
 */
package cn.brivovia.gamemanager.upgrade;

import android.os.Parcel;
import android.os.Parcelable;

final class ClientUpgradeOnDummyResultCreator implements Parcelable.Creator {
    ClientUpgradeOnDummyResultCreator() {
    }

    @Override
    public final Object createFromParcel(Parcel in) {
        return new ClientUpgradeOnDummyResult(in);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ClientUpgradeOnDummyResult[size];
    }
}
