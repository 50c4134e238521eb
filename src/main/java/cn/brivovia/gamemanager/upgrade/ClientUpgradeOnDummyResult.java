/*
 * Parcelable holder for an upgrade offer parsed from JSON: download URL, description, icon URL,
 * size, version code and version name. Parcels are read by position, so writeToParcel and the
 * Parcel constructor must keep the same field order.
 */
package cn.brivovia.gamemanager.upgrade;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class ClientUpgradeOnDummyResult implements Parcelable {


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
     * 版本名称
     */
    public String versionName;

    /**
     * Missing keys yield defaults instead of exceptions; the icon comes from gameIcon and the size
     * from fileSize.
     */
    public static ClientUpgradeOnDummyResult parse(JSONObject data) {
        ClientUpgradeOnDummyResult result = new ClientUpgradeOnDummyResult();
        result.downloadUrl = data.optString("downloadUrl");
        result.description = data.optString("description");
        result.iconUrl = data.optString("gameIcon");
        result.size = data.optInt("fileSize");
        result.versionCode = data.optInt("versionCode");
        result.versionName = data.optString("versionName");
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
        dest.writeString(this.versionName);
    }

    public ClientUpgradeOnDummyResult() {
    }

    /**
     * Reads in the exact order writeToParcel writes (three strings, two ints, one string);
     * reordering either side garbles every later field.
     */
    ClientUpgradeOnDummyResult(Parcel in) {
        this.downloadUrl = in.readString();
        this.description = in.readString();
        this.iconUrl = in.readString();
        this.size = in.readInt();
        this.versionCode = in.readInt();
        this.versionName = in.readString();
    }

    /**
     * Used by Android to rebuild instances from a parcel, for example in Bundle.getParcelable.
     */
    public static final Creator<ClientUpgradeOnDummyResult> CREATOR = new ClientUpgradeOnDummyResultCreator();
}
