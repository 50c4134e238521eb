/*
 * Holds one army group as sent by the server and lets it be passed between Android components.
 * parseList builds a list from a JSON array, and writeToParcel and the Parcel constructor move
 * every field in a fixed order. The fields are public and set directly, with no checks on their
 * values.
 */
package cn.brivovia.guild.biz.management.armygroup.model;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.library.util.ToastUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GuildGroupInfo implements Parcelable {
    /**
     * groupId and gameId are int while ownerUcid and joinTime are long; both parcel methods use
     * the matching int or long calls for each.
     */
    public int groupId;
    public String name;
    public int type;
    public String logoUrl;
    public int totalMember;
    /**
     * Filled from the JSON key "maxMemberLimit", not "maxMember".
     */
    public int maxMember;
    public String announcement;
    public String summary;
    public long ownerUcid;
    public String ownerName;
    public int receiveType;
    public long joinTime;
    public int gameId;
    public String gameName;

    /**
     * Android finds this field by name when unparcelling; it delegates to the package-private
     * Parcel constructor.
     */
    public static final Parcelable.Creator<GuildGroupInfo> CREATOR = new GuildGroupInfoCreator();

    public GuildGroupInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.groupId);
        dest.writeString(this.name);
        dest.writeInt(this.type);
        dest.writeString(this.logoUrl);
        dest.writeInt(this.totalMember);
        dest.writeInt(this.maxMember);
        dest.writeString(this.announcement);
        dest.writeString(this.summary);
        dest.writeLong(this.ownerUcid);
        dest.writeString(this.ownerName);
        dest.writeInt(this.receiveType);
        dest.writeLong(this.joinTime);
        dest.writeInt(this.gameId);
        dest.writeString(this.gameName);
    }

    GuildGroupInfo(Parcel source) {
        this.groupId = source.readInt();
        this.name = source.readString();
        this.type = source.readInt();
        this.logoUrl = source.readString();
        this.totalMember = source.readInt();
        this.maxMember = source.readInt();
        this.announcement = source.readString();
        this.summary = source.readString();
        this.ownerUcid = source.readLong();
        this.ownerName = source.readString();
        this.receiveType = source.readInt();
        this.joinTime = source.readLong();
        this.gameId = source.readInt();
        this.gameName = source.readString();
    }

    /**
     * data must not be null, and an empty array gives an empty list. Missing keys fall back to the
     * opt defaults, 0 for numbers and an empty string for text, so a group without "gameName" gets
     * "" rather than null.
     */
    public static ArrayList<GuildGroupInfo> parseList(JSONArray data) {
        ArrayList<GuildGroupInfo> items = new ArrayList<GuildGroupInfo>();
        for (int i = 0; i < data.length(); i++) {
            JSONObject jsonObject = ToastUtil.optJSONObject(data, i);
            GuildGroupInfo guildGroup = new GuildGroupInfo();
            guildGroup.groupId = jsonObject.optInt("groupId");
            guildGroup.name = jsonObject.optString("name");
            guildGroup.type = jsonObject.optInt("type");
            guildGroup.logoUrl = jsonObject.optString("logoUrl");
            guildGroup.totalMember = jsonObject.optInt("totalMember");
            guildGroup.maxMember = jsonObject.optInt("maxMemberLimit");
            guildGroup.announcement = jsonObject.optString("announcement");
            guildGroup.summary = jsonObject.optString("summary");
            guildGroup.ownerUcid = jsonObject.optLong("ownerUcid");
            guildGroup.ownerName = jsonObject.optString("ownerName");
            guildGroup.receiveType = jsonObject.optInt("receiveType");
            guildGroup.joinTime = jsonObject.optLong("joinTime");
            guildGroup.gameId = jsonObject.optInt("gameId");
            guildGroup.gameName = jsonObject.optString("gameName");
            items.add(guildGroup);
        }

        return items;
    }
}
