package cn.brivovia.framework.monitor;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Network traffic counted for one game, in bytes over Wi-Fi and over mobile data, and when it
 * was first and last seen playing (epoch ms).
 */
public class NetworkMonitorApp implements Parcelable {
    public String pkgName;
    public long wifi;
    public long gprs;
    public long startTime;
    public long endTime;

    public NetworkMonitorApp() {
    }

    NetworkMonitorApp(Parcel in) {
        pkgName = in.readString();
        wifi = in.readLong();
        gprs = in.readLong();
        startTime = in.readLong();
        endTime = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pkgName);
        dest.writeLong(wifi);
        dest.writeLong(gprs);
        dest.writeLong(startTime);
        dest.writeLong(endTime);
    }

    public static final Creator<NetworkMonitorApp> CREATOR = new Creator<NetworkMonitorApp>() {
        @Override
        public NetworkMonitorApp createFromParcel(Parcel in) {
            return new NetworkMonitorApp(in);
        }

        @Override
        public NetworkMonitorApp[] newArray(int size) {
            return new NetworkMonitorApp[size];
        }
    };
}
