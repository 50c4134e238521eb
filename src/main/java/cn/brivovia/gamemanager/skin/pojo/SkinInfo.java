package cn.brivovia.gamemanager.skin.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 皮肤信息: where the skin package is downloaded from and the MD5 it must have. Read from the
 * server's JSON ("downloadUrl", "md5") and written back with fastjson through the getters.
 */
public class SkinInfo implements Parcelable {
    private String downloadUrl;
    private String md5;

    public SkinInfo() {
    }

    protected SkinInfo(Parcel in) {
        downloadUrl = in.readString();
        md5 = in.readString();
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(downloadUrl);
        dest.writeString(md5);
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
