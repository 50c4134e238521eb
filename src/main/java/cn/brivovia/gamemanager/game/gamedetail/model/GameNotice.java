/*
 * Models one notice of a game, with its id, title, page url and publish time, parsed from a JSON
 * object or array and carried through a Parcel. The array parser drops entries that are not
 * objects and returns null instead of an empty list.
 */
package cn.brivovia.gamemanager.game.gamedetail.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A notice of a game (server openings, updates).
 */
public class GameNotice implements Parcelable {
    public int id;
    public String title;
    public String url;
    /**
     * Read with optLong, so a value beyond the int range is kept; an absent key gives 0.
     */
    public long publishTime;

    public GameNotice() {
    }

    /**
     * Reads an int, two strings and a long, in the order writeToParcel writes them.
     */
    protected GameNotice(Parcel in) {
        this.id = in.readInt();
        this.title = in.readString();
        this.url = in.readString();
        this.publishTime = in.readLong();
    }

    /** Null for null input; absent keys give 0 or "". */
    public static GameNotice parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        GameNotice info = new GameNotice();
        info.id = json.optInt("id");
        info.title = json.optString("title");
        info.url = json.optString("url");
        info.publishTime = json.optLong("publishTime");
        return info;
    }

    /** Null for a null or empty array or when no entry parses. */
    public static ArrayList<GameNotice> parse(JSONArray array) {
        if (array == null || array.length() == 0) {
            return null;
        }
        ArrayList<GameNotice> list = new ArrayList<GameNotice>();
        // Example: an array holding two objects and a null gives a list of two.
        for (int i = 0; i < array.length(); i++) {
            GameNotice info = parse(array.optJSONObject(i));
            if (info != null) {
                list.add(info);
            }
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
        dest.writeString(this.url);
        dest.writeLong(this.publishTime);
    }

    public static final Creator<GameNotice> CREATOR = new GameNoticeCreator();
}
