/*
 * Gives Android the factory it needs to rebuild NGStateViewData objects, one at a time or as a
 * typed array, from a parcel written earlier.
 */
package cn.brivovia.library.uilib.adapter.ngstateview;

import android.os.Parcel;
import android.os.Parcelable;

/** Rebuilds NGStateViewData from a parcel. */
final class NGStateViewDataCreator implements Parcelable.Creator<NGStateView.NGStateViewData> {

    @Override
    public NGStateView.NGStateViewData createFromParcel(Parcel in) {
        return new NGStateView.NGStateViewData(in);
    }

    @Override
    public NGStateView.NGStateViewData[] newArray(int size) {
        return new NGStateView.NGStateViewData[size];
    }
}
