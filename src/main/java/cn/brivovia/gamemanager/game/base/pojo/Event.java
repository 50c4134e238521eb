/*
 * Holds a game's event name, type and start time as plain strings, read from JSON by parse or from
 * a Parcel, and written back in the order the Parcel constructor expects.
 */
package cn.brivovia.gamemanager.game.base.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * 游戏活动
 */
public class Event implements Parcelable {

    public static final Parcelable.Creator<Event> CREATOR = new EventCreator();

    public String name;

    public String type;

    public String startTime;

    public Event() {
    }

    Event(Parcel in) {
        name = in.readString();
        type = in.readString();
        startTime = in.readString();
    }

    /**
     * Reads the fields from json under their own names; returns null for null json.
     */
    public static Event parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        Event o = new Event();
        o.name = json.optString("name");
        o.type = json.optString("type");
        // startTime is kept as the raw JSON text and is not turned into a time value here; a
        // missing key gives an empty string.
        o.startTime = json.optString("startTime");
        return o;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes in the order Event(Parcel) reads.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(type);
        dest.writeString(startTime);
    }
}
