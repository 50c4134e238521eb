package cn.brivovia.gamemanager.skin.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 皮肤信息: where the skin package is downloaded from, the MD5 it must have and the period it is
 * shown in. Read from the server's JSON ("downloadUrl", "md5", "startTime", "endTime") and written
 * back with fastjson through the getters.
 */
public class SkinInfo implements Parcelable {
    private String downloadUrl;
    private String md5;
    private String startTime;
    private String endTime;

    public SkinInfo() {
    }

    protected SkinInfo(Parcel in) {
        downloadUrl = in.readString();
        md5 = in.readString();
        startTime = in.readString();
        endTime = in.readString();
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(downloadUrl);
        dest.writeString(md5);
        dest.writeString(startTime);
        dest.writeString(endTime);
    }

    public static final Creator<SkinInfo> CREATOR = new Creator<SkinInfo>() {
        public SkinInfo createFromParcel(Parcel in) {
            return new SkinInfo(in);
        }

        public SkinInfo[] newArray(int size) {
            return new SkinInfo[size];
        }
    };
}
