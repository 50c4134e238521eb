/*
 * Carries a video's format, resolution, duration and its fragment and header arrays through a
 * Parcel, so the whole object can be passed between Android components. The parcel constructor
 * reads the fields back in the same order that writeToParcel writes them.
 */
package cn.brivovia.gamemanager.video.parcel;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoInfo implements Parcelable {
    public String format;
    public String resolution;
    public long duration;
    public Fragment[] fragments;
    public Header[] headers;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.format);
        dest.writeString(this.resolution);
        dest.writeLong(this.duration);
        dest.writeTypedArray(this.fragments, 0);
        dest.writeTypedArray(this.headers, 0);
    }

    public VideoInfo() {
    }

    /**
     * This must read fields in exactly the order writeToParcel writes them, because reordering
     * either side would shift every later value.
     */
    protected VideoInfo(Parcel in) {
        this.format = in.readString();
        this.resolution = in.readString();
        this.duration = in.readLong();
        this.fragments = in.createTypedArray(Fragment.CREATOR);
        this.headers = in.createTypedArray(Header.CREATOR);
    }

    public static final Creator<VideoInfo> CREATOR = new VideoInfoCreator();
}
