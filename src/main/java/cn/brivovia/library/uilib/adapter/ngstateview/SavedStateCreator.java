package cn.brivovia.library.uilib.adapter.ngstateview;

import android.os.Parcel;
import android.os.Parcelable;

/** Rebuilds the saved state of an NGStateView from a parcel. */
final class SavedStateCreator implements Parcelable.Creator<NGStateView.SavedState> {

    @Override
    public NGStateView.SavedState createFromParcel(Parcel in) {
        return new NGStateView.SavedState(in);
    }

    @Override
    public NGStateView.SavedState[] newArray(int size) {
        return new NGStateView.SavedState[size];
    }
}
