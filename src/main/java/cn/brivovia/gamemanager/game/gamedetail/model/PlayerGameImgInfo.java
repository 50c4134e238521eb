/*
 * Models one screenshot a player posted, with its url, name and orientation, parsed from a JSON
 * object and carried through a Parcel.
 */
package cn.brivovia.gamemanager.game.gamedetail.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A screenshot a player posted of a game.
 */
public class PlayerGameImgInfo implements Parcelable {
    public String url;
    public String name;
    public boolean isVertical;

    public PlayerGameImgInfo() {
    }

    protected PlayerGameImgInfo(Parcel in) {
        this.url = in.readString();
        this.name = in.readString();
        // The boolean travels as an int, 1 for true, the way writeToParcel writes it.
        this.isVertical = in.readInt() == 1;
    }

    /** Null for null input; absent keys give 0 or "". */
    public static PlayerGameImgInfo parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        PlayerGameImgInfo info = new PlayerGameImgInfo();
        info.url = json.optString("url");
        info.name = json.optString("name");
        // Only a JSON boolean or its string form sets this; unlike GameImage.parse, the number 1
        // is not read as true.
        info.isVertical = json.optBoolean("isVertical");
        return info;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.url);
        dest.writeString(this.name);
        dest.writeInt(this.isVertical ? 1 : 0);
    }

    public static final Creator<PlayerGameImgInfo> CREATOR = new PlayerGameImgInfoCreator();
}
