/*
 * Describes one downloadable game package: its id, name and download URL, its sizes, channel and
 * version data, and the headMd5, tailCrc and hashSize values. parse builds it from a JSON object,
 * and writeToParcel and the Parcel constructor move it between components in a fixed field order.
 * toJSONObject writes the same keys that parse reads, so its output parses back to the same
 * values.
 */
package cn.brivovia.gamemanager.game.base.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import cn.brivovia.library.stat.log.StatLogger;

/**
 * 游戏包信息
 */
public class PkgBase implements Parcelable {

    /**
     * Used by the framework to unparcel; it calls the package-private Parcel constructor.
     */
    public static final Parcelable.Creator<PkgBase> CREATOR = new PkgBaseCreator();

    /**
     * 包id（资源id）
     */
    public int pkgId;

    /**
     * 包名
     */
    public String pkgName;

    /**
     * 中心包下载地址
     */
    public String downloadUrl;

    /**
     * 中心包体大小
     */
    public int fileSize;

    /**
     * 中心渠道包渠道号
     */
    public int chId;

    /**
     * 是不是默认中心渠道包
     */
    public boolean isDefaultCh;

    /**
     * 中心渠道包内部版本号
     */
    public int versionCode;

    /**
     * 中心渠道包显示版本号
     */
    public String versionName;

    /**
     * 外部渠道包渠道号
     */
    public String overrideChId;

    public boolean isOld;

    /**
     * This is the long counterpart of fileSize and can exceed int range. parse copies fileSize in
     * when this is 0.
     */
    public long bigFileSize;

    public String headMd5;

    public String tailCrc;

    /**
     * Defaults to 10 when the JSON has no hashSize key.
     */
    public int hashSize;

    /**
     * Returns null for null input. {"fileSize":2048} gives bigFileSize 2048, empty headMd5 and
     * tailCrc, and hashSize 10. {"fileSize":0,"bigFileSize":3000000000} keeps 3000000000, a value
     * that fileSize, an int, could not hold.
     */
    public static PkgBase parse(JSONObject data) {
        if (data == null) {
            return null;
        }

        PkgBase pkg = new PkgBase();
        pkg.pkgId = data.optInt("pkgId");
        pkg.pkgName = data.optString("pkgName");
        pkg.downloadUrl = data.optString("downloadUrl");
        pkg.fileSize = data.optInt("fileSize");
        pkg.chId = data.optInt("chId");
        pkg.isDefaultCh = data.optBoolean("isDefaultCh");
        pkg.versionCode = data.optInt("versionCode");
        pkg.versionName = data.optString("versionName");
        pkg.overrideChId = data.optString("overrideChId");
        pkg.isOld = data.optBoolean("isOld");
        pkg.bigFileSize = data.optLong("bigFileSize", 0);
        pkg.headMd5 = data.optString("headMd5", "");
        pkg.tailCrc = data.optString("tailCrc", "");
        pkg.hashSize = data.optInt("hashSize", 10);
        // 未返回 bigFileSize 时使用 fileSize
        if (pkg.bigFileSize == 0) {
            // An explicit bigFileSize of 0 also takes fileSize, because the check cannot tell an
            // absent key from zero.
            pkg.bigFileSize = pkg.fileSize;
        }
        return pkg;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in declaration order, with each boolean as one byte, 1 or 0.
        // PkgBase(Parcel) must read the same sequence, so a new field has to be added at the same
        // position on both sides.
        dest.writeInt(this.pkgId);
        dest.writeString(this.pkgName);
        dest.writeString(this.downloadUrl);
        dest.writeInt(this.fileSize);
        dest.writeInt(this.chId);
        dest.writeByte(isDefaultCh ? (byte) 1 : (byte) 0);
        dest.writeInt(this.versionCode);
        dest.writeString(this.versionName);
        dest.writeString(this.overrideChId);
        dest.writeByte(isOld ? (byte) 1 : (byte) 0);
        dest.writeLong(this.bigFileSize);
        dest.writeString(this.headMd5);
        dest.writeString(this.tailCrc);
        dest.writeInt(this.hashSize);
    }

    public PkgBase() {
    }

    PkgBase(Parcel in) {
        this.pkgId = in.readInt();
        this.pkgName = in.readString();
        this.downloadUrl = in.readString();
        this.fileSize = in.readInt();
        this.chId = in.readInt();
        // Any non-zero byte reads as true, which matches the 1 or 0 written by writeToParcel.
        this.isDefaultCh = in.readByte() != 0;
        this.versionCode = in.readInt();
        this.versionName = in.readString();
        this.overrideChId = in.readString();
        this.isOld = in.readByte() != 0;
        this.bigFileSize = in.readLong();
        this.headMd5 = in.readString();
        this.tailCrc = in.readString();
        this.hashSize = in.readInt();
    }

    /**
     * A JSONException is logged and the partial object is returned. Null string fields are omitted
     * from the output.
     */
    public JSONObject toJSONObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pkgId", pkgId);
            jsonObject.put("pkgName", pkgName);
            jsonObject.put("downloadUrl", downloadUrl);
            jsonObject.put("fileSize", fileSize);
            jsonObject.put("chId", chId);
            jsonObject.put("isDefaultCh", isDefaultCh);
            jsonObject.put("versionCode", versionCode);
            jsonObject.put("versionName", versionName);
            jsonObject.put("overrideChId", overrideChId);
            jsonObject.put("isOld", isOld);
            jsonObject.put("bigFileSize", bigFileSize);
            jsonObject.put("headMd5", headMd5);
            jsonObject.put("tailCrc", tailCrc);
            jsonObject.put("hashSize", hashSize);
        } catch (JSONException e) {
            StatLogger.logException(e);
        }
        return jsonObject;
    }

    @Override
    public String toString() {
        return toJSONObject().toString();
    }

}
