/*
 * Parcelable upgrade description parsed from JSON, shaped like the dummy result but with a force
 * flag and an upload time added. Fields are written and read in one fixed order, with the boolean
 * packed into a byte.
 */
package cn.brivovia.gamemanager.upgrade;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class ClientUpgradeResult implements Parcelable {
    /**
     * 下载路径
     */
    public String downloadUrl;
    /**
     * 更新文案
     */
    public String description;
    /**
     * 图标url
     */
    public String iconUrl;
    /**
     * 文件大小
     */
    public int size;
    /**
     * 应用版本编码versionCode
     */
    public int versionCode;
    /**
     * 是否强制更新
     */
    public boolean force;
    /**
     * 版本名称
     */
    public String versionName;
    /**
     * 上传时间
     */
    public String uploadTime;

    /**
     * Key names differ from the dummy result, using iconUrl and size here; missing keys give
     * defaults rather than exceptions, so force defaults to false.
     */
    public static ClientUpgradeResult parse(JSONObject data) {
        ClientUpgradeResult result = new ClientUpgradeResult();
        result.downloadUrl = data.optString("downloadUrl");
        result.description = data.optString("description");
        result.iconUrl = data.optString("iconUrl");
        result.size = data.optInt("size");
        result.versionCode = data.optInt("versionCode");
        result.force = data.optBoolean("force");
        result.versionName = data.optString("versionName");
        result.uploadTime = data.optString("uploadTime");
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.downloadUrl);
        dest.writeString(this.description);
        dest.writeString(this.iconUrl);
        dest.writeInt(this.size);
        dest.writeInt(this.versionCode);
        // The flag is written as byte 1 or 0, and the reader treats any nonzero byte as true.
        dest.writeByte(this.force ? (byte) 1 : (byte) 0);
        dest.writeString(this.versionName);
        dest.writeString(this.uploadTime);
    }

    public ClientUpgradeResult() {
    }

    /**
     * Must mirror writeToParcel field for field: three strings, two ints, the force byte, then two
     * strings.
     */
    ClientUpgradeResult(Parcel in) {
        this.downloadUrl = in.readString();
        this.description = in.readString();
        this.iconUrl = in.readString();
        this.size = in.readInt();
        this.versionCode = in.readInt();
        this.force = in.readByte() != 0;
        this.versionName = in.readString();
        this.uploadTime = in.readString();
    }

    /**
     * Lets Android recreate instances from parcels; a bundle holding this type needs its class
     * loader set before reading.
     */
    public static final Parcelable.Creator<ClientUpgradeResult> CREATOR = new ClientUpgradeResultCreator();
}
