package cn.brivovia.gamemanager.game.base.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * 游戏等级
 */
public class GameLevel implements Parcelable {

    public static final Parcelable.Creator<GameLevel> CREATOR = new GameLevelCreator();

    public int level;

    public String name;

    public GameLevel() {
    }

    GameLevel(Parcel in) {
        level = in.readInt();
        name = in.readString();
    }

    /**
     * Reads the fields from json under their own names; returns null for null json.
     */
    public static GameLevel parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        GameLevel o = new GameLevel();
        o.level = json.optInt("level");
        o.name = json.optString("name");
        return o;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes in the order GameLevel(Parcel) reads.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(level);
        dest.writeString(name);
    }
}
