/*
 * Carries the guild a thread belongs to, as an id and a name. parse builds it from JSON, and the
 * Parcel constructor and writeToParcel move it between processes; both must keep the
 * int-then-string order.
 */
package cn.brivovia.gamemanager.forum.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * 帖子所属公会
 */
public class ThemeGuild implements Parcelable {

    public static final Parcelable.Creator<ThemeGuild> CREATOR = new Creator<ThemeGuild>() {
        @Override
        public ThemeGuild createFromParcel(Parcel source) {
            return new ThemeGuild(source);
        }

        @Override
        public ThemeGuild[] newArray(int size) {
            return new ThemeGuild[size];
        }
    };

    public int guildId;

    public String name;

    public ThemeGuild() {
    }

    ThemeGuild(Parcel in) {
        guildId = in.readInt();
        name = in.readString();
    }

    /**
     * Reads the fields from json under their own names; returns null for null json.
     */
    public static ThemeGuild parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        ThemeGuild o = new ThemeGuild();
        // A missing guildId becomes 0 and a missing name becomes an empty string, so a parsed
        // guild never has a null name.
        o.guildId = json.optInt("guildId");
        o.name = json.optString("name");
        return o;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes in the order ThemeGuild(Parcel) reads.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(guildId);
        dest.writeString(name);
    }
}
