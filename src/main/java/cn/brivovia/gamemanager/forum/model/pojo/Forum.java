/*
 * Holds one board: ids, name, icon and starUcid. parse builds it from JSON, and the Parcelable
 * methods pass it between Android components. The Parcel constructor and writeToParcel must handle
 * the five fields in the same order.
 */
package cn.brivovia.gamemanager.forum.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * 版块
 */
public class Forum implements Parcelable {

    /**
     * Android finds this static CREATOR to rebuild a board through the Parcel constructor.
     */
    public static final Parcelable.Creator<Forum> CREATOR = new Creator<Forum>() {
        @Override
        public Forum createFromParcel(Parcel source) {
            return new Forum(source);
        }

        @Override
        public Forum[] newArray(int size) {
            return new Forum[size];
        }
    };

    public int fid;

    public int gameId;

    public String forumName;

    public String icon;

    public int starUcid;

    public Forum() {
    }

    /**
     * Read order matches writeToParcel: fid, gameId, forumName, icon, starUcid.
     */
    Forum(Parcel in) {
        fid = in.readInt();
        gameId = in.readInt();
        forumName = in.readString();
        icon = in.readString();
        starUcid = in.readInt();
    }

    /**
     * Reads the fields from json under their own names; returns null for null json.
     */
    public static Forum parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        Forum o = new Forum();
        // Missing keys give 0 or "" instead of throwing.
        o.fid = json.optInt("fid");
        o.gameId = json.optInt("gameId");
        o.forumName = json.optString("forumName");
        o.icon = json.optString("icon");
        o.starUcid = json.optInt("starUcid");
        return o;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes in the order Forum(Parcel) reads.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(fid);
        dest.writeInt(gameId);
        dest.writeString(forumName);
        dest.writeString(icon);
        dest.writeInt(starUcid);
    }
}
