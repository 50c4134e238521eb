/*
 * Holds three trial-version strings, fileSize among them as text. They are read from JSON, moved
 * through a Parcel and written back to JSON under the same keys.
 */
package cn.brivovia.gamemanager.game.base.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import cn.brivovia.library.stat.log.StatLogger;

/**
 * 试用版信息
 */
public class Trial implements Parcelable {

    public static final Parcelable.Creator<Trial> CREATOR = new TrialCreator();

    public String name;

    public String fileSize;

    public String orientation;

    /**
     * Expects a non-null object. Missing keys give empty strings, and a numeric fileSize such as
     * 1024 becomes "1024".
     */
    public static Trial parse(JSONObject data) {
        Trial trial = new Trial();
        trial.name = data.optString("name");
        trial.fileSize = data.optString("fileSize");
        trial.orientation = data.optString("orientation");
        return trial;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the reads in Trial(Parcel).
        dest.writeString(this.name);
        dest.writeString(this.fileSize);
        dest.writeString(this.orientation);
    }

    public Trial() {
    }

    Trial(Parcel in) {
        this.name = in.readString();
        this.fileSize = in.readString();
        this.orientation = in.readString();
    }

    /**
     * A JSONException is logged and the partial object is returned; null fields are omitted.
     */
    public JSONObject toJSONObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("name", name);
            jsonObject.put("fileSize", fileSize);
            jsonObject.put("orientation", orientation);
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
