/*
 * Parses a JSON array of videos into GameVideoInfo entries whose type is given by the caller
 * instead of read from each entry, and carries them through a Parcel. It returns null for a null
 * or empty array or when no entry is a JSON object.
 */
package cn.brivovia.gamemanager.game.gamedetail.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A video of a game. type: 1 live broadcast, 2 recorded video, 3 the "more" entry.
 */
public class GameVideoInfo implements Parcelable {
    public int id;
    public String title;
    public String imgUrl;
    public String url;
    public int type;

    public GameVideoInfo() {
    }

    /**
     * Reads an int, three strings and an int, in writeToParcel's order.
     */
    protected GameVideoInfo(Parcel in) {
        this.id = in.readInt();
        this.title = in.readString();
        this.imgUrl = in.readString();
        this.url = in.readString();
        this.type = in.readInt();
    }

    /** The videos of the array, each of the given type; null when none parses. */
    public static ArrayList<GameVideoInfo> parse(JSONArray array, int type) {
        // An empty array returns null here, just as a null one does, before any list is made.
        if (array == null || array.length() == 0) {
            return null;
        }
        ArrayList<GameVideoInfo> list = new ArrayList<GameVideoInfo>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.optJSONObject(i);
            if (json == null) {
                // Non-objects are skipped; an object with no keys still gives an entry with id 0
                // and empty strings.
                continue;
            }
            GameVideoInfo info = new GameVideoInfo();
            info.id = json.optInt("id");
            info.title = json.optString("title");
            info.imgUrl = json.optString("imgUrl");
            info.url = json.optString("url");
            // Every entry of one call gets the same type: parse(array, 1) marks all of them as
            // live broadcasts.
            info.type = type;
            list.add(info);
        }
        return list.isEmpty() ? null : list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.title);
        dest.writeString(this.imgUrl);
        dest.writeString(this.url);
        dest.writeInt(this.type);
    }

    public static final Creator<GameVideoInfo> CREATOR = new GameVideoInfoCreator();
}
