/*
 * Holds a game's four times as plain strings, exactly as the JSON gives them, with no date
 * parsing. parse, the Parcel pair and toJSONObject all use the same four fields in the same order.
 */
package cn.brivovia.gamemanager.game.base.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import cn.brivovia.library.stat.log.StatLogger;

/**
 * 时间结构信息
 */
public class Time implements Parcelable {

    /**
     * Used by the framework to unparcel; it calls the package-private Parcel constructor.
     */
    public static final Parcelable.Creator<Time> CREATOR = new TimeCreator();

    /**
     * 更新 版本时间
     */
    public String pkgUploadTime;

    /**
     * 修改时间
     */
    public String modifyTime;

    /**
     * 创建时间
     */
    public String createTime;

    /**
     * 发布时间
     */
    public String publishTime;

    /**
     * Expects a non-null object. Missing keys become empty strings, and number values are coerced
     * to their text form.
     */
    public static Time parse(JSONObject data) {
        Time time = new Time();
        time.pkgUploadTime = data.optString("pkgUploadTime");
        time.modifyTime = data.optString("modifyTime");
        time.createTime = data.optString("createTime");
        time.publishTime = data.optString("publishTime");
        return time;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the reads in Time(Parcel), or the four times come back
        // shuffled into the wrong fields.
        dest.writeString(this.pkgUploadTime);
        dest.writeString(this.modifyTime);
        dest.writeString(this.createTime);
        dest.writeString(this.publishTime);
    }

    public Time() {
    }

    Time(Parcel in) {
        this.pkgUploadTime = in.readString();
        this.modifyTime = in.readString();
        this.createTime = in.readString();
        this.publishTime = in.readString();
    }

    /**
     * A JSONException is logged and the partial object is returned. A null field is left out,
     * because put with a null value drops the key.
     */
    public JSONObject toJSONObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pkgUploadTime", pkgUploadTime);
            jsonObject.put("modifyTime", modifyTime);
            jsonObject.put("createTime", createTime);
            jsonObject.put("publishTime", publishTime);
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
