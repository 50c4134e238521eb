/*
 * Carries the default splash answer as a Parcelable, so it can sit in the answer bundle and be
 * rebuilt from a Parcel. Its fields are written and read one by one in a fixed order.
 */
package cn.brivovia.gamemanager.startup.splash;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The default splash image from the server (request 1701): image and tiled background URLs and
 * the time window in which it is shown.
 */
public class SplashResult implements Parcelable {
    public String img_url;
    public String background_url;
    public long start_time;
    public long expire_time;

    public SplashResult() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them: two strings, then two longs. If one
     * order changes and the other does not, every later field is read as the wrong value.
     */
    SplashResult(Parcel in) {
        img_url = in.readString();
        background_url = in.readString();
        start_time = in.readLong();
        expire_time = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(img_url);
        dest.writeString(background_url);
        dest.writeLong(start_time);
        dest.writeLong(expire_time);
    }

    /**
     * Android calls this creator when it unparcels the object, for example when a caller reads
     * KEY_RESULT from the bundle that SplashScreenOperation fills.
     */
    public static final Creator<SplashResult> CREATOR = new Creator<SplashResult>() {
        @Override
        public SplashResult createFromParcel(Parcel in) {
            return new SplashResult(in);
        }

        @Override
        public SplashResult[] newArray(int size) {
            return new SplashResult[size];
        }
    };
}
