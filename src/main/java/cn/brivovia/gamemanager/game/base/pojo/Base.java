/*
 * Holds a game's basic record (id, names, icon, category, type, score, status, server and download
 * text, three flags and a comment count), filled either from a JSON object by parse or from a
 * Parcel by the package-private constructor, and written back out by writeToParcel. The Parcel
 * constructor and writeToParcel must list the fields in the same order with the same types, or
 * every field after the first mismatch is read from the wrong bytes.
 */
package cn.brivovia.gamemanager.game.base.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * 游戏基本信息
 */
public class Base implements Parcelable {

    /**
     * Android finds this field by the name CREATOR when it rebuilds a Base from a Parcel, so it
     * must stay public, static and keep that name.
     */
    public static final Parcelable.Creator<Base> CREATOR = new BaseCreator();

    public int gameId;

    public String name;

    public String shortName;

    public String iconUrl;

    public String category;

    /** 0 a downloadable game, others web or online games */
    public int gameType;

    public String avgScore;

    public String status;

    public String serverUrl;

    public String downloadInfo;

    public boolean isSimple;

    public boolean isExcellent;

    public boolean isFollowEnable;

    public int commentCount;

    public Base() {
    }

    Base(Parcel in) {
        gameId = in.readInt();
        name = in.readString();
        shortName = in.readString();
        iconUrl = in.readString();
        category = in.readString();
        gameType = in.readInt();
        avgScore = in.readString();
        status = in.readString();
        serverUrl = in.readString();
        downloadInfo = in.readString();
        // Booleans travel as one byte each: true is written as 1, and any nonzero byte reads back
        // as true.
        isSimple = in.readByte() != 0;
        isExcellent = in.readByte() != 0;
        isFollowEnable = in.readByte() != 0;
        commentCount = in.readInt();
    }

    /**
     * Reads the fields from json under their own names; returns null for null json.
     */
    public static Base parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        Base o = new Base();
        // Missing keys leave defaults of 0 for ints, false for booleans and an empty string for
        // text, so missing text fields come back empty rather than null.
        o.gameId = json.optInt("gameId");
        o.name = json.optString("name");
        o.shortName = json.optString("shortName");
        o.iconUrl = json.optString("iconUrl");
        o.category = json.optString("category");
        o.gameType = json.optInt("gameType");
        o.avgScore = json.optString("avgScore");
        o.status = json.optString("status");
        o.serverUrl = json.optString("serverUrl");
        o.downloadInfo = json.optString("downloadInfo");
        o.isSimple = json.optBoolean("isSimple");
        o.isExcellent = json.optBoolean("isExcellent");
        o.isFollowEnable = json.optBoolean("isFollowEnable");
        o.commentCount = json.optInt("commentCount");
        return o;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes in the order Base(Parcel) reads.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(gameId);
        dest.writeString(name);
        dest.writeString(shortName);
        dest.writeString(iconUrl);
        dest.writeString(category);
        dest.writeInt(gameType);
        dest.writeString(avgScore);
        dest.writeString(status);
        dest.writeString(serverUrl);
        dest.writeString(downloadInfo);
        dest.writeByte(isSimple ? (byte) 1 : (byte) 0);
        dest.writeByte(isExcellent ? (byte) 1 : (byte) 0);
        dest.writeByte(isFollowEnable ? (byte) 1 : (byte) 0);
        dest.writeInt(commentCount);
    }
}
