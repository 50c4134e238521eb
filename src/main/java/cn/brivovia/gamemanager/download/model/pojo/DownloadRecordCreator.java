/*
 * Hands the whole Parcel to DownloadRecord's own constructor, so the read order is kept there;
 * newArray only allocates an array of the requested size.
 */
package cn.brivovia.gamemanager.download.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Builds DownloadRecord through its Parcel constructor.
 */
final class DownloadRecordCreator implements Parcelable.Creator<DownloadRecord> {

    DownloadRecordCreator() {}

    public final DownloadRecord createFromParcel(Parcel source) {
        return new DownloadRecord(source);
    }

    public final DownloadRecord[] newArray(int size) {
        return new DownloadRecord[size];
    }
}
