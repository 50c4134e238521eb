/*
 * A Parcel creator that passes each source to VideoInfo's Parcel constructor and makes typed
 * arrays for reading arrays from a Parcel.
 */
package cn.brivovia.gamemanager.video.parcel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Builds VideoInfo through its Parcel constructor.
 */
final class VideoInfoCreator implements Parcelable.Creator<VideoInfo> {

    VideoInfoCreator() {}

    public final VideoInfo createFromParcel(Parcel source) {
        return new VideoInfo(source);
    }

    public final VideoInfo[] newArray(int size) {
        return new VideoInfo[size];
    }
}
