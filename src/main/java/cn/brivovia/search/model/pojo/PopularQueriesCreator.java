/*
 * Parcelable creator for PopularQueries: it rebuilds each object through its Parcel constructor
 * and allocates typed arrays of the requested size.
 */
package cn.brivovia.search.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

final class PopularQueriesCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        return new PopularQueries(source);
    }

    @Override
    public final Object[] newArray(int size) {
        return new PopularQueries[size];
    }
}
