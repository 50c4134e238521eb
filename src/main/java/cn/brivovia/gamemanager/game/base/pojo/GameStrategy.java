package cn.brivovia.gamemanager.game.base.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;
import java.util.ArrayList;
import org.json.JSONArray;

/**
 * 攻略
 */
public class GameStrategy implements Parcelable {

    public static final Parcelable.Creator<GameStrategy> CREATOR = new GameStrategyCreator();

    public int id;

    public String title;

    public String url;

    public GameStrategy() {
    }

    public GameStrategy(Parcel in) {
        id = in.readInt();
        title = in.readString();
        url = in.readString();
    }

    /**
     * Reads the fields from json under their own names; returns null for null json.
     */
    public static GameStrategy parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        GameStrategy o = new GameStrategy();
        o.id = json.optInt("id");
        o.title = json.optString("title");
        o.url = json.optString("url");
        return o;
    }

    /**
     * Parses each object of the array; a null array gives an empty list.
     */
    public static ArrayList<GameStrategy> parseList(JSONArray array) {
        ArrayList<GameStrategy> list = new ArrayList<GameStrategy>();
        if (array == null) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            GameStrategy item = parse(array.optJSONObject(i));
            if (item != null) {
                list.add(item);
            }
        }
        return list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes in the order GameStrategy(Parcel) reads.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(url);
    }
}
