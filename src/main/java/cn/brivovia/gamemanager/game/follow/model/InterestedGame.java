/*
 * Describes a followed game either as a row built by the nine-argument constructor or as an entry
 * parsed from a server follow list, and moves it between components through a Parcel. The Parcel
 * constructor and writeToParcel share one field order, with isFollow last as an int; the download
 * wrapper is never written, so it is null on any unparcelled copy.
 */
package cn.brivovia.gamemanager.game.follow.model;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

import org.json.JSONObject;

/**
 * A game the user follows (table interested_game, and the server's follow lists).
 */
public class InterestedGame implements Parcelable {

    public int id;
    public int gameId;
    public String packageName;
    public String gameName;
    public String summary;
    public String logourl;
    public String iconDestPath;
    public int ucId;
    /**
     * parse falls back to the current time in milliseconds when followTime is missing.
     */
    public long createTime;
    /** Whether the server list marks the game as followed (unfollowed ones come in increase lists). */
    public boolean isFollow = true;
    /** Download state shown beside the game in my games; not parcelled. */
    public DownLoadItemDataWrapper downLoadItemDataWrapper;

    public InterestedGame() {
    }

    /**
     * isFollow is not a parameter and keeps its initial true.
     */
    public InterestedGame(int id, int gameId, String packageName, String gameName, String summary, String logourl,
                          String iconDestPath, int ucId, long createTime) {
        this.id = id;
        this.gameId = gameId;
        this.packageName = packageName;
        this.gameName = gameName;
        this.summary = summary;
        this.logourl = logourl;
        this.iconDestPath = iconDestPath;
        this.ucId = ucId;
        this.createTime = createTime;
    }

    protected InterestedGame(Parcel in) {
        this.id = in.readInt();
        this.gameId = in.readInt();
        this.packageName = in.readString();
        this.gameName = in.readString();
        this.summary = in.readString();
        this.logourl = in.readString();
        this.iconDestPath = in.readString();
        this.ucId = in.readInt();
        this.createTime = in.readLong();
        // Any stored value other than 1 reads back as false; writeToParcel only writes 1 or 0.
        this.isFollow = in.readInt() == 1;
    }

    /**
     * One entry of the follow list: gameId, gameName, summary, logoUrl, packageName, followTime and
     * isFollow (1 or true when followed; absent means followed).
     */
    public static InterestedGame parse(JSONObject json) {
        // json must be non-null; id, iconDestPath and ucId are not in the entry and stay 0 or
        // null.
        InterestedGame game = new InterestedGame();
        game.gameId = json.optInt("gameId");
        game.gameName = json.optString("gameName");
        game.summary = json.optString("summary");
        // The JSON key is logoUrl while the field is logourl.
        game.logourl = json.optString("logoUrl");
        game.packageName = json.optString("packageName");
        game.createTime = json.optLong("followTime", System.currentTimeMillis());
        Object follow = json.opt("isFollow");
        // Traced: a missing key gives null, so true; true, 1 and "1" give true; "true" as text
        // gives true; 0, false or "false" give false, and a JSON null reads as the text "null", so
        // false.
        game.isFollow = follow == null || Boolean.TRUE.equals(follow) || "1".equals(String.valueOf(follow))
                || "true".equals(String.valueOf(follow));
        return game;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.gameId);
        dest.writeString(this.packageName);
        dest.writeString(this.gameName);
        dest.writeString(this.summary);
        dest.writeString(this.logourl);
        dest.writeString(this.iconDestPath);
        dest.writeInt(this.ucId);
        dest.writeLong(this.createTime);
        dest.writeInt(this.isFollow ? 1 : 0);
    }

    public static final Creator<InterestedGame> CREATOR = new Creator<InterestedGame>() {
        @Override
        public InterestedGame createFromParcel(Parcel source) {
            return new InterestedGame(source);
        }

        @Override
        public InterestedGame[] newArray(int size) {
            return new InterestedGame[size];
        }
    };
}
