package cn.brivovia.gamemanager.game.base.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * 游戏论坛
 */
public class GameForum implements Parcelable {

    public static final Parcelable.Creator<GameForum> CREATOR = new GameForumCreator();

    public int fid;

    public String boardUrl;

    public GameForum() {
    }

    GameForum(Parcel in) {
        fid = in.readInt();
        boardUrl = in.readString();
    }

    /**
     * Reads the fields from json under their own names; returns null for null json.
     */
    public static GameForum parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        GameForum o = new GameForum();
        o.fid = json.optInt("fid");
        o.boardUrl = json.optString("boardUrl");
        return o;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes in the order GameForum(Parcel) reads.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(fid);
        dest.writeString(boardUrl);
    }
}
