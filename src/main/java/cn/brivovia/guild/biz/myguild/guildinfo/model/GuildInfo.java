/*
 * Models a guild's basic data in three forms. parse fills the fields from a service JSON object,
 * toJson writes back a subset of them for requests such as GuildIntroRequest, and the parcel
 * constructor and writeToParcel carry all nine fields in one fixed order. The three forms do not
 * cover the same fields: guildType, remainRenameTime and remainContribution are parsed and
 * parcelled but never written by toJson.
 */
package cn.brivovia.guild.biz.myguild.guildinfo.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A guild's basic information as the guild services send it.
 */
public class GuildInfo implements Parcelable {

    public long guildID;
    public int guildType;
    public String name;
    public String slogan;
    public String summary;
    public String logoUrl;
    public String backgroundImageUrl;
    public int remainRenameTime;
    /** The guild's contribution points left to spend. */
    public int remainContribution;

    public GuildInfo() {
    }

    /**
     * The order here must stay aligned with writeToParcel, with the long first, then the int and
     * strings, and the two ints last.
     */
    protected GuildInfo(Parcel in) {
        guildID = in.readLong();
        guildType = in.readInt();
        name = in.readString();
        slogan = in.readString();
        summary = in.readString();
        logoUrl = in.readString();
        backgroundImageUrl = in.readString();
        remainRenameTime = in.readInt();
        remainContribution = in.readInt();
    }

    /** Reads the fields under their JSON names (guildId, guildType, name, ...); null for null. */
    public static GuildInfo parse(JSONObject json) {
        // A null object gives null rather than an empty GuildInfo, so callers must check for null.
        if (json == null) {
            return null;
        }
        GuildInfo info = new GuildInfo();
        // Missing keys do not fail: the optLong and optInt reads give 0, and the optString reads
        // give an empty string, so an object without "name" yields name "".
        info.guildID = json.optLong("guildId");
        info.guildType = json.optInt("guildType");
        info.name = json.optString("name");
        info.slogan = json.optString("slogan");
        info.summary = json.optString("summary");
        info.logoUrl = json.optString("logoUrl");
        info.backgroundImageUrl = json.optString("backgroundImageUrl");
        info.remainRenameTime = json.optInt("remainRenameTime");
        info.remainContribution = json.optInt("remainContribution");
        return info;
    }

    /** The fields that are set, under their JSON names. */
    public JSONObject toJson() throws JSONException {
        // Only six fields are written. guildType, remainRenameTime and remainContribution are
        // never sent.
        JSONObject json = new JSONObject();
        json.put("guildId", guildID);
        // org.json's put with a null value removes the key, so a null name, slogan, summary,
        // logoUrl or backgroundImageUrl is left out, while guildId is always written, even when it
        // is 0.
        json.put("name", name);
        json.put("slogan", slogan);
        json.put("summary", summary);
        json.put("logoUrl", logoUrl);
        json.put("backgroundImageUrl", backgroundImageUrl);
        return json;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the parcel constructor, which reads these values back one by one.
        dest.writeLong(guildID);
        dest.writeInt(guildType);
        dest.writeString(name);
        dest.writeString(slogan);
        dest.writeString(summary);
        dest.writeString(logoUrl);
        dest.writeString(backgroundImageUrl);
        dest.writeInt(remainRenameTime);
        dest.writeInt(remainContribution);
    }

    public static final Creator<GuildInfo> CREATOR = new Creator<GuildInfo>() {
        @Override
        public GuildInfo createFromParcel(Parcel in) {
            return new GuildInfo(in);
        }

        @Override
        public GuildInfo[] newArray(int size) {
            return new GuildInfo[size];
        }
    };
}
