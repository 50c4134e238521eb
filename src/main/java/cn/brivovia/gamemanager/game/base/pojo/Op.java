/*
 * Carries activity info read from a JSON object. parse fills it, the Parcel constructor and
 * writeToParcel move it between components, and toJSONObject rebuilds JSON with the same five
 * keys, which toString prints.
 */
package cn.brivovia.gamemanager.game.base.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import cn.brivovia.library.stat.log.StatLogger;

/**
 * 活动信息
 */
public class Op implements Parcelable {

    /**
     * Used by the framework to unparcel; it calls the package-private Parcel constructor.
     */
    public static final Parcelable.Creator<Op> CREATOR = new OpCreator();

    /**
     * 状态
     */
    public String status;

    public String type;

    public String activityConnerUrl;

    /**
     * 活动ICON
     */
    public String activityIconUrl;

    public int inlive;

    /**
     * Missing keys give empty strings and inlive 0. The caller must pass a non-null object.
     */
    public static Op parse(JSONObject data) {
        Op op = new Op();
        op.status = data.optString("status");
        op.type = data.optString("type");
        op.activityConnerUrl = data.optString("activityConnerUrl");
        op.activityIconUrl = data.optString("activityIconUrl");
        op.inlive = data.optInt("inlive");
        return op;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the reads in Op(Parcel); changing only one side shifts every
        // later field.
        dest.writeString(this.status);
        dest.writeString(this.type);
        dest.writeString(this.activityConnerUrl);
        dest.writeString(this.activityIconUrl);
        dest.writeInt(this.inlive);
    }

    public Op() {
    }

    Op(Parcel in) {
        this.status = in.readString();
        this.type = in.readString();
        this.activityConnerUrl = in.readString();
        this.activityIconUrl = in.readString();
        this.inlive = in.readInt();
    }

    /**
     * A JSONException is logged and the partly filled object is returned. A string field that is
     * null, as after the no-arg constructor, is left out, because put with a null value drops the
     * key.
     */
    public JSONObject toJSONObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("status", status);
            jsonObject.put("type", type);
            jsonObject.put("activityConnerUrl", activityConnerUrl);
            jsonObject.put("activityIconUrl", activityIconUrl);
            jsonObject.put("inlive", inlive);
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
