/*
 * Models a game tag by id and name, parsed from a JSON object or array and carried through a
 * Parcel. The array parser drops entries that are not objects and returns null, not an empty list,
 * when nothing is left.
 */
package cn.brivovia.gamemanager.game.gamedetail.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A tag of a game (genre, style).
 */
public class GameTag implements Parcelable {
    public int id;
    public String name;

    public GameTag() {
    }

    /**
     * Reads the id and then the name, the order writeToParcel uses.
     */
    protected GameTag(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
    }

    /** Null for null input; absent keys give 0 or "". */
    public static GameTag parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        GameTag info = new GameTag();
        info.id = json.optInt("id");
        info.name = json.optString("name");
        return info;
    }

    /** Null for a null or empty array or when no entry parses. */
    public static ArrayList<GameTag> parse(JSONArray array) {
        if (array == null || array.length() == 0) {
            return null;
        }
        ArrayList<GameTag> list = new ArrayList<GameTag>();
        // Example: [{"id":3,"name":"x"}, 5] gives one tag, while [5] alone gives null.
        for (int i = 0; i < array.length(); i++) {
            GameTag info = parse(array.optJSONObject(i));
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
        dest.writeString(this.name);
    }

    public static final Creator<GameTag> CREATOR = new GameTagCreator();
}
