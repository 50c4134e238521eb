/*
 * Describes a package file to download and the path it is extracted to. parse reads it from JSON
 * and logs the raw input, writeToParcel and the Parcel constructor carry it in one fixed field
 * order, and toJSONObject writes back exactly the keys parse reads.
 */
package cn.brivovia.gamemanager.game.base.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import cn.brivovia.library.stat.log.StatLogger;

/**
 * 游戏包PKG信息
 */
public class PkgData implements Parcelable {

    /**
     * Used by the framework to unparcel; it calls the package-private Parcel constructor.
     */
    public static final Parcelable.Creator<PkgData> CREATOR = new PkgDataCreator();

    /**
     * 包ID（资源ID）
     */
    public int pkgId;

    /**
     * PKG包下载地址
     */
    public String downloadUrl;

    /**
     * PKG包大小
     */
    public int fileSize;

    /**
     * 解压后的路径
     */
    public String extractPath;

    /**
     * A long size that can exceed int range. parse falls back to fileSize when this is 0.
     */
    public long bigFileSize;

    public String headMd5;

    public String tailCrc;

    /**
     * Defaults to 10 when the JSON has no hashSize key.
     */
    public int hashSize;

    /**
     * Returns null for null input; otherwise it logs the whole JSON before reading it. Missing
     * keys give 0 or empty strings and hashSize 10, so {"pkgId":7,"fileSize":512} yields
     * bigFileSize 512.
     */
    public static PkgData parse(JSONObject data) {
        if (data == null) {
            return null;
        }
        StatLogger.log(data.toString(), new Object[0]);
        PkgData pkgData = new PkgData();
        pkgData.pkgId = data.optInt("pkgId");
        pkgData.downloadUrl = data.optString("downloadUrl");
        pkgData.fileSize = data.optInt("fileSize");
        pkgData.extractPath = data.optString("extractPath");
        pkgData.bigFileSize = data.optLong("bigFileSize", 0);
        pkgData.headMd5 = data.optString("headMd5", "");
        pkgData.tailCrc = data.optString("tailCrc", "");
        pkgData.hashSize = data.optInt("hashSize", 10);
        // 未返回 bigFileSize 时使用 fileSize
        if (pkgData.bigFileSize == 0) {
            // A zero bigFileSize, whether sent or absent, is replaced; if fileSize is also 0 it
            // stays 0.
            pkgData.bigFileSize = pkgData.fileSize;
        }
        return pkgData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the reads in PkgData(Parcel); inserting a field on only one side
        // shifts every later value.
        dest.writeInt(this.pkgId);
        dest.writeString(this.downloadUrl);
        dest.writeInt(this.fileSize);
        dest.writeString(this.extractPath);
        dest.writeLong(this.bigFileSize);
        dest.writeString(this.headMd5);
        dest.writeString(this.tailCrc);
        dest.writeInt(this.hashSize);
    }

    public PkgData() {
    }

    PkgData(Parcel in) {
        this.pkgId = in.readInt();
        this.downloadUrl = in.readString();
        this.fileSize = in.readInt();
        this.extractPath = in.readString();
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
            jsonObject.put("downloadUrl", downloadUrl);
            jsonObject.put("fileSize", fileSize);
            jsonObject.put("extractPath", extractPath);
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
