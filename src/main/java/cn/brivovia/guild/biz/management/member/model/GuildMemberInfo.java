/*
 * Holds one guild member. A member is built from a server JSON object by toGuildMember, or from a
 * Parcel by the protected constructor, and writeToParcel writes it back to a Parcel. The Parcel
 * constructor reads the fields in exactly the order writeToParcel writes them, so adding or moving
 * a field means changing both together. isChecked travels through parcels but is never read from
 * JSON, so a freshly parsed member starts unchecked.
 */
package cn.brivovia.guild.biz.management.member.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A guild member: ucid, name and avatar, member level and its title, the titles and role types
 * (9 president) the guild gave, the designation, contribution, activity, and whether the member is
 * activated, a spokesman, and checked in a pick list.
 */
public class GuildMemberInfo implements Parcelable {

    public long ucId;
    public String userName;
    public String logoUrl;
    public int level;
    public String levelTitle;
    /**
     * Both arrays start empty rather than null, so a member built with the no-arg constructor
     * gives zero elements to code that loops over them.
     */
    public String[] titles = new String[0];
    public int[] roleTypes = new int[0];
    public String designation;
    public int contribution;
    public String activityDesc;
    public boolean isActivated;
    public boolean isSpokesman;
    public boolean isChecked;

    public GuildMemberInfo() {
    }

    protected GuildMemberInfo(Parcel in) {
        ucId = in.readLong();
        userName = in.readString();
        logoUrl = in.readString();
        level = in.readInt();
        levelTitle = in.readString();
        titles = in.createStringArray();
        roleTypes = in.createIntArray();
        designation = in.readString();
        contribution = in.readInt();
        activityDesc = in.readString();
        // Booleans travel as ints: 1 reads back as true and any other value as false.
        isActivated = in.readInt() == 1;
        isSpokesman = in.readInt() == 1;
        isChecked = in.readInt() == 1;
    }

    /** A member from its JSON object (ucid, userName, logoUrl, level, levelTitle, titles, ...). */
    public static GuildMemberInfo toGuildMember(JSONObject json) {
        GuildMemberInfo info = new GuildMemberInfo();
        info.ucId = json.optLong("ucid");
        info.userName = json.optString("userName");
        info.logoUrl = json.optString("logoUrl");
        info.level = json.optInt("level");
        info.levelTitle = json.optString("levelTitle");
        JSONArray titles = json.optJSONArray("titles");
        // A missing or non-array "titles" gives a zero-length array and the loop below runs no
        // times; otherwise each slot is filled by position from the JSON array.
        info.titles = new String[titles == null ? 0 : titles.length()];
        for (int i = 0; i < info.titles.length; i++) {
            info.titles[i] = titles.optString(i);
        }
        JSONArray roles = json.optJSONArray("roleTypes");
        // The same rule applies to "roleTypes"; an element that optInt cannot read as a number
        // becomes 0.
        info.roleTypes = new int[roles == null ? 0 : roles.length()];
        for (int i = 0; i < info.roleTypes.length; i++) {
            info.roleTypes[i] = roles.optInt(i);
        }
        info.designation = json.optString("designation");
        info.contribution = json.optInt("contribution");
        info.activityDesc = json.optString("activityDesc");
        // isActivated defaults to 1, so a member whose JSON has no isActivated field counts as
        // activated, while a missing isSpokesman reads as 0 and counts as not a spokesman.
        info.isActivated = json.optInt("isActivated", 1) == 1;
        info.isSpokesman = json.optInt("isSpokesman") == 1;
        return info;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(ucId);
        dest.writeString(userName);
        dest.writeString(logoUrl);
        dest.writeInt(level);
        dest.writeString(levelTitle);
        dest.writeStringArray(titles);
        dest.writeIntArray(roleTypes);
        dest.writeString(designation);
        dest.writeInt(contribution);
        dest.writeString(activityDesc);
        dest.writeInt(isActivated ? 1 : 0);
        dest.writeInt(isSpokesman ? 1 : 0);
        dest.writeInt(isChecked ? 1 : 0);
    }

    /**
     * Rebuilds members from a Parcel, for example when a list of them is read back from a Bundle
     * that stored it with putParcelableArrayList.
     */
    public static final Creator<GuildMemberInfo> CREATOR = new Creator<GuildMemberInfo>() {
        @Override
        public GuildMemberInfo createFromParcel(Parcel in) {
            return new GuildMemberInfo(in);
        }

        @Override
        public GuildMemberInfo[] newArray(int size) {
            return new GuildMemberInfo[size];
        }
    };
}
