/*
 * Holds one video fragment's URL and duration, built from a JSON element or restored from a
 * Parcel.
 */
package cn.brivovia.gamemanager.video.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * 视频分段: one file of a video, played in order.
 */
public class Fragment implements Parcelable {
    public String url;
    public long duration;

    public Fragment() {
    }

    Fragment(JSONObject obj) {
        // optString and optLong turn missing keys into "" and 0.
        url = obj.optString("url");
        duration = obj.optLong("duration");
    }

    protected Fragment(Parcel in) {
        // Reads in the order writeToParcel writes: url first, then duration.
        url = in.readString();
        duration = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeLong(duration);
    }

    public static final Creator<Fragment> CREATOR = new Creator<Fragment>() {
        public Fragment createFromParcel(Parcel in) {
            return new Fragment(in);
        }

        public Fragment[] newArray(int size) {
            return new Fragment[size];
        }
    };
}
