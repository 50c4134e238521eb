/*
 * Rebuilds a DownloadEventData from a Parcel by reading the nested record, two longs and an int,
 * then passing them to the constructor; newArray only allocates an empty array.
 */
package cn.brivovia.gamemanager.download.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads DownloadEventData in the order writeToParcel wrote it: record, downloaded bytes, file
 * length, speed.
 */
final class DownloadEventDataCreator implements Parcelable.Creator<DownloadEventData> {

    DownloadEventDataCreator() {}

    public final DownloadEventData createFromParcel(Parcel source) {
        // DownloadRecord's class loader lets the Parcel resolve the nested record's class while
        // unparcelling.
        DownloadRecord record = source.readParcelable(DownloadRecord.class.getClassLoader());
        long downloadedBytes = source.readLong();
        long fileLength = source.readLong();
        int speed = source.readInt();
        return new DownloadEventData(record, downloadedBytes, fileLength, speed);
    }

    public final DownloadEventData[] newArray(int size) {
        return new DownloadEventData[size];
    }
}
