/*
 * Parcelable creator for DatePicker.SavedState: it rebuilds a state from a parcel through that
 * class's Parcel constructor and allocates arrays of that type.
 */
package cn.brivovia.sns.user.homepage.widget;

import android.os.Parcel;
import android.os.Parcelable;

final class SavedStateCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel in) {
        return new DatePicker.SavedState(in);
    }

    @Override
    public final Object[] newArray(int size) {
        return new DatePicker.SavedState[size];
    }
}
