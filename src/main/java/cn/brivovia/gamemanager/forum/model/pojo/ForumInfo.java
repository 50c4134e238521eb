/*
 * Holds a board's details: ids, name, icon, thread count, favourite count and whether it is a
 * favourite. parse builds it from JSON, and the Parcelable methods pass it between Android
 * components. The Parcel constructor and writeToParcel must keep the same seven-field order, with
 * isFav last as a byte.
 */
package cn.brivovia.gamemanager.forum.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * 版块信息
 */
public class ForumInfo implements Parcelable {

    /**
     * Android finds this static CREATOR to rebuild the object through the Parcel constructor.
     */
    public static final Parcelable.Creator<ForumInfo> CREATOR = new Creator<ForumInfo>() {
        @Override
        public ForumInfo createFromParcel(Parcel source) {
            return new ForumInfo(source);
        }

        @Override
        public ForumInfo[] newArray(int size) {
            return new ForumInfo[size];
        }
    };

    public int fid;

    public int gameId;

    public String forumName;

    public String icon;

    public int threads;

    public int favtimes;

    public boolean isFav;

    public ForumInfo() {
    }

    /**
     * Reads in writeToParcel's order; isFav comes back from one byte, so 1 gives true and 0 gives
     * false.
     */
    ForumInfo(Parcel in) {
        fid = in.readInt();
        gameId = in.readInt();
        forumName = in.readString();
        icon = in.readString();
        threads = in.readInt();
        favtimes = in.readInt();
        isFav = in.readByte() != 0;
    }

    /**
     * Reads the fields from json under their own names; returns null for null json.
     */
    public static ForumInfo parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        ForumInfo o = new ForumInfo();
        // Missing keys give 0, "" or false instead of failing.
        o.fid = json.optInt("fid");
        o.gameId = json.optInt("gameId");
        o.forumName = json.optString("forumName");
        o.icon = json.optString("icon");
        o.threads = json.optInt("threads");
        o.favtimes = json.optInt("favtimes");
        o.isFav = json.optBoolean("isFav");
        return o;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes in the order ForumInfo(Parcel) reads.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(fid);
        dest.writeInt(gameId);
        dest.writeString(forumName);
        dest.writeString(icon);
        dest.writeInt(threads);
        dest.writeInt(favtimes);
        dest.writeByte(isFav ? (byte) 1 : (byte) 0);
    }
}
