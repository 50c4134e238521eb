package cn.brivovia.gamemanager.game.base.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * 游戏状态
 */
public class GameStatus implements Parcelable {

    public static final Parcelable.Creator<GameStatus> CREATOR = new GameStatusCreator();

    /** 1 when the game has a forum */
    public int hasForum;

    /** 1 when the game has gifts */
    public int hasKa;

    /** The players' page of the game; empty when it has none. */
    public String snsRecommendUrl;

    public GameStatus() {
    }

    GameStatus(Parcel in) {
        hasForum = in.readInt();
        hasKa = in.readInt();
        snsRecommendUrl = in.readString();
    }

    /**
     * Reads the fields from json under their own names; returns null for null json.
     */
    public static GameStatus parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        GameStatus o = new GameStatus();
        o.hasForum = json.optInt("hasForum");
        o.hasKa = json.optInt("hasKa");
        o.snsRecommendUrl = json.optString("snsRecommendUrl");
        return o;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes in the order GameStatus(Parcel) reads.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(hasForum);
        dest.writeInt(hasKa);
        dest.writeString(snsRecommendUrl);
    }
}
