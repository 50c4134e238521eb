/*
 * Turns a server result block into a guild record and carries it between Android components as a
 * Parcelable. parseUserGuildInfo checks the block through Result, then hands the data object to
 * parseData, which copies each field. writeToParcel and the Parcel constructor move the same eight
 * fields in the same order, so the two must be changed together.
 */
package cn.brivovia.sns.user.info.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.library.network.net.model.Result;
import org.json.JSONObject;

/**
 * The guild a user belongs to, as shown on the home page; isClosed hides it.
 */
public class UserGuildInfo implements Parcelable {

    public long guildId;
    public String name;
    public String iconUrl;
    public int level;
    public String designation;
    public String title;
    public boolean isSpokesman;
    public boolean isClosed;

    public UserGuildInfo() {
    }

    /** From a result block; null for null input or a failed result. */
    public static UserGuildInfo parseUserGuildInfo(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        // Result is built from the block's text, so the JSON is serialized here and parsed again.
        Result result = new Result(jsonObject.toString());
        // Data that is present but not a JSON object, such as an array, also gives null.
        if (!result.checkResult() || !(result.getData() instanceof JSONObject)) {
            return null;
        }
        return parseData((JSONObject) result.getData());
    }

    /**
     * Reads with opt getters, so a missing key gives 0, an empty string or false instead of
     * throwing; {"name":"x"} yields guildId 0, level 0 and isClosed false. Callers must pass
     * non-null data.
     */
    static UserGuildInfo parseData(JSONObject data) {
        UserGuildInfo info = new UserGuildInfo();
        info.guildId = data.optLong("guildId");
        info.name = data.optString("name");
        info.iconUrl = data.optString("iconUrl");
        info.level = data.optInt("level");
        info.designation = data.optString("designation");
        info.title = data.optString("title");
        info.isSpokesman = data.optBoolean("isSpokesman");
        info.isClosed = data.optBoolean("isClosed");
        return info;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the Parcel constructor field for field; each boolean goes as
        // one byte, 1 for true and 0 for false.
        dest.writeLong(guildId);
        dest.writeString(name);
        dest.writeString(iconUrl);
        dest.writeInt(level);
        dest.writeString(designation);
        dest.writeString(title);
        dest.writeByte((byte) (isSpokesman ? 1 : 0));
        dest.writeByte((byte) (isClosed ? 1 : 0));
    }

    protected UserGuildInfo(Parcel in) {
        guildId = in.readLong();
        name = in.readString();
        iconUrl = in.readString();
        level = in.readInt();
        designation = in.readString();
        title = in.readString();
        // Any nonzero byte reads as true.
        isSpokesman = in.readByte() != 0;
        isClosed = in.readByte() != 0;
    }

    public static final Creator<UserGuildInfo> CREATOR = new Creator<UserGuildInfo>() {
        @Override
        public UserGuildInfo createFromParcel(Parcel in) {
            return new UserGuildInfo(in);
        }

        @Override
        public UserGuildInfo[] newArray(int size) {
            return new UserGuildInfo[size];
        }
    };
}
