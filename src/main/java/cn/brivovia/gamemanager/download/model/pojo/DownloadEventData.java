/*
 * Carries one download progress event (the record, bytes downloaded so far, total file length and
 * speed) across process boundaries as a Parcelable, with DownloadEventDataCreator as its CREATOR.
 */
package cn.brivovia.gamemanager.download.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;


/**
 * 下载相关事件通知携带的数据结构
 */
public class DownloadEventData implements Parcelable {

    public DownloadRecord downloadRecord;
    public long downloadedBytes;
    public long fileLength;
    public int speed;

    public DownloadEventData() {
    }

    public DownloadEventData(DownloadRecord downloadRecord, long downloadedBytes, long fileLength, int speed) {
        this.downloadRecord = downloadRecord;
        this.downloadedBytes = downloadedBytes;
        this.fileLength = fileLength;
        this.speed = speed;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order record, downloaded bytes, file length, speed is the layout the creator has to
        // read back in the same sequence.
        dest.writeParcelable(downloadRecord, flags);
        dest.writeLong(downloadedBytes);
        dest.writeLong(fileLength);
        dest.writeInt(speed);
    }

    public static final Parcelable.Creator<DownloadEventData> CREATOR = new DownloadEventDataCreator();
}
