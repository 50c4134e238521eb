/*
 * Rebuilds DiscoveryItemModel objects from a Parcel through the model's Parcel constructor and
 * creates correctly typed arrays for unparceling.
 */
package cn.brivovia.gamemanager.home.discovery;

import android.os.Parcel;
import android.os.Parcelable;

final class DiscoveryItemModelCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel source) {
        return new DiscoveryItemModel(source);
    }

    @Override
    public final Object[] newArray(int size) {
        return new DiscoveryItemModel[size];
    }
}
