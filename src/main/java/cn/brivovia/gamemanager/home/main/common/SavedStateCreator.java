/*
 * Rebuilds ViewPanel.SavedState objects from a Parcel and allocates typed arrays of them, as the
 * Parcelable creator for that state.
 */
package cn.brivovia.gamemanager.home.main.common;

import android.os.Parcel;
import android.os.Parcelable;

final class SavedStateCreator implements Parcelable.Creator {

    @Override
    public final java.lang.Object createFromParcel(Parcel parcel) {
        return new ViewPanel.SavedState(parcel);
    }

    @Override
    public final java.lang.Object[] newArray(int size) {
        return new ViewPanel.SavedState[size];
    }
}
