/*
 * Holds one user's id, name, avatar and a few numeric attributes, filled either by fastjson from a
 * server JSON object or by reading back a Parcel. parseJson turns the org.json object into text
 * and lets fastjson bind it through the public no-argument constructor and the setters.
 * writeToParcel and the protected Parcel constructor must keep the same field order, and CREATOR
 * joins the two for Android.
 */
package cn.brivovia.sns.feed.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;

import org.json.JSONObject;

/**
 * A user as shown on a feed: author of a topic, a commenter, the one replied to.
 * Parsed from the server's JSON; carried between pages as a Parcelable.
 */
public class GuildUserInfo implements Parcelable {

    private long ucid;
    private String name;
    private String avatar;
    private int gender;
    private int level;
    private int biggieFlag;
    private int mbStatus;

    public GuildUserInfo() {
    }

    /** Null for null input. */
    public static GuildUserInfo parseJson(JSONObject json) {
        // Round-trips through the JSON text, so keys with no matching property are ignored and
        // missing keys leave the field at its default, 0 or null.
        return json == null ? null : JSON.parseObject(json.toString(), GuildUserInfo.class);
    }

    public long getUcid() { return ucid; }
    public void setUcid(long ucid) { this.ucid = ucid; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getAvatar() { return avatar; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
    public int getGender() { return gender; }
    public void setGender(int gender) { this.gender = gender; }
    public int getLevel() { return level; }
    public void setLevel(int level) { this.level = level; }
    public int getBiggieFlag() { return biggieFlag; }
    public void setBiggieFlag(int biggieFlag) { this.biggieFlag = biggieFlag; }
    public int getMbStatus() { return mbStatus; }
    public void setMbStatus(int mbStatus) { this.mbStatus = mbStatus; }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes seven values in a fixed order: the long id, two strings, then four ints. The
        // Parcel constructor reads them back in exactly this order, so adding a field means
        // changing both places.
        dest.writeLong(ucid);
        dest.writeString(name);
        dest.writeString(avatar);
        dest.writeInt(gender);
        dest.writeInt(level);
        dest.writeInt(biggieFlag);
        dest.writeInt(mbStatus);
    }

    protected GuildUserInfo(Parcel in) {
        ucid = in.readLong();
        name = in.readString();
        avatar = in.readString();
        gender = in.readInt();
        level = in.readInt();
        biggieFlag = in.readInt();
        mbStatus = in.readInt();
    }

    /**
     * Lets Android rebuild the user when it comes back out of a Parcel, for example from Bundle or
     * Intent extras or as a nested Parcelable inside a comment.
     */
    public static final Creator<GuildUserInfo> CREATOR = new Creator<GuildUserInfo>() {
        @Override
        public GuildUserInfo createFromParcel(Parcel in) {
            return new GuildUserInfo(in);
        }

        @Override
        public GuildUserInfo[] newArray(int size) {
            return new GuildUserInfo[size];
        }
    };
}
