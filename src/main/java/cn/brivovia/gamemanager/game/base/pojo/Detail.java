/*
 * Carries a game's description, readme and support text, built from JSON by parse or from a
 * Parcel, and written back in the same three-string order the Parcel constructor reads.
 */
package cn.brivovia.gamemanager.game.base.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * 游戏详情
 */
public class Detail implements Parcelable {

    public static final Parcelable.Creator<Detail> CREATOR = new DetailCreator();

    public String description;

    public String readme;

    public String supportInfo;

    public Detail() {
    }

    Detail(Parcel in) {
        description = in.readString();
        readme = in.readString();
        supportInfo = in.readString();
    }

    /**
     * Reads the fields from json under their own names; returns null for null json.
     */
    public static Detail parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        Detail o = new Detail();
        // A missing key gives an empty string, not null, so all three fields are set once json
        // itself is non-null.
        o.description = json.optString("description");
        o.readme = json.optString("readme");
        o.supportInfo = json.optString("supportInfo");
        return o;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes in the order Detail(Parcel) reads.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Changing this order without changing Detail(Parcel) would swap the fields when the
        // object is rebuilt.
        dest.writeString(description);
        dest.writeString(readme);
        dest.writeString(supportInfo);
    }
}
