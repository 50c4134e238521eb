/*
 * Describes one member of a group on top of the inherited user fields, with its nickname, member
 * and guild levels, role and join details. JSON parsing and Parcel writing both run the superclass
 * step first and then this class's fields in a fixed order; the list factory turns data.list into
 * members, skipping entries that are not objects.
 */
package cn.brivovia.im.biz.group.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
/**
 * A member of a group.
 */
public class GroupMemberInfo extends cn.brivovia.im.biz.friend.model.pojo.BaseUserInfo {
    public long groupId;
    public String userName;
    public String groupNickname;
    public int memberLevel;
    public String levelName;
    public int roleType;
    public int guildMemberLevel;
    public String guildLevelName;
    public String guildMemberLevelOriginName;
    public boolean isRelated;
    /**
     * Kept as the text the JSON gives; it is never parsed to a time here.
     */
    public String joinTime;
    public String province;
    public String city;
    public String remark;

    public GroupMemberInfo() {
    }

    /**
     * Sets ucid from the superclass; userName and isRelated are not taken here and stay null and
     * false.
     */
    public GroupMemberInfo(long ucid, long groupId, String groupNickname, int memberLevel, String levelName, int roleType, String joinTime, String province, String city, int guildMemberLevel, String guildLevelName, String guildMemberLevelOriginName, String remark) {
        this.ucid = ucid;
        this.groupId = groupId;
        this.groupNickname = groupNickname;
        this.memberLevel = memberLevel;
        this.levelName = levelName;
        this.roleType = roleType;
        this.joinTime = joinTime;
        this.province = province;
        this.city = city;
        this.guildMemberLevel = guildMemberLevel;
        this.guildLevelName = guildLevelName;
        this.guildMemberLevelOriginName = guildMemberLevelOriginName;
        this.remark = remark;
    }

    /**
     * Must read the same fields in the same order as writeToParcel writes them, after the
     * superclass's part; isRelated travels as an int, 1 for true and 0 for false.
     */
    protected GroupMemberInfo(Parcel in) {
        super(in);
        groupId = in.readLong();
        userName = in.readString();
        groupNickname = in.readString();
        memberLevel = in.readInt();
        levelName = in.readString();
        roleType = in.readInt();
        guildMemberLevel = in.readInt();
        guildLevelName = in.readString();
        guildMemberLevelOriginName = in.readString();
        isRelated = in.readInt() != 0;
        joinTime = in.readString();
        province = in.readString();
        city = in.readString();
        remark = in.readString();
    }

    /** Reads the fields of the same names from a JSON object. */
    protected void readJson(JSONObject json) {
        super.readJson(json);
        // Missing keys keep the current value: numbers get it as fallback, and strings are left
        // alone when isNull reports the key missing or JSON null.
        groupId = json.optLong("groupId", groupId);
        userName = json.isNull("userName") ? userName : json.optString("userName");
        groupNickname = json.isNull("groupNickname") ? groupNickname : json.optString("groupNickname");
        memberLevel = json.optInt("memberLevel", memberLevel);
        levelName = json.isNull("levelName") ? levelName : json.optString("levelName");
        roleType = json.optInt("roleType", roleType);
        guildMemberLevel = json.optInt("guildMemberLevel", guildMemberLevel);
        guildLevelName = json.isNull("guildLevelName") ? guildLevelName : json.optString("guildLevelName");
        guildMemberLevelOriginName = json.isNull("guildMemberLevelOriginName") ? guildMemberLevelOriginName : json.optString("guildMemberLevelOriginName");
        isRelated = json.optBoolean("isRelated", isRelated);
        joinTime = json.isNull("joinTime") ? joinTime : json.optString("joinTime");
        province = json.isNull("province") ? province : json.optString("province");
        city = json.isNull("city") ? city : json.optString("city");
        remark = json.isNull("remark") ? remark : json.optString("remark");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(groupId);
        dest.writeString(userName);
        dest.writeString(groupNickname);
        dest.writeInt(memberLevel);
        dest.writeString(levelName);
        dest.writeInt(roleType);
        dest.writeInt(guildMemberLevel);
        dest.writeString(guildLevelName);
        dest.writeString(guildMemberLevelOriginName);
        // Booleans are written as ints because the reader turns any nonzero value back into true.
        dest.writeInt(isRelated ? 1 : 0);
        dest.writeString(joinTime);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(remark);
    }

    public static final Parcelable.Creator<GroupMemberInfo> CREATOR = new Parcelable.Creator<GroupMemberInfo>() {
        @Override
        public GroupMemberInfo createFromParcel(Parcel source) {
            return new GroupMemberInfo(source);
        }

        @Override
        public GroupMemberInfo[] newArray(int size) {
            return new GroupMemberInfo[size];
        }

    };

    /**
     * Never returns null: null data gives a member with all default values.
     */
    public static GroupMemberInfo parseGroupMemberInfo(JSONObject data) {
        GroupMemberInfo info = new GroupMemberInfo();
        if (data != null) {
            info.readJson(data);
        }
        return info;
    }

    /** The members in data.list. */
    public static ArrayList<GroupMemberInfo> parseGroupMemberInfoList(JSONObject data) {
        ArrayList<GroupMemberInfo> list = new ArrayList<GroupMemberInfo>();
        // A null data object or one without a list array yields an empty list, not null.
        JSONArray array = data != null ? data.optJSONArray("list") : null;
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                // Entries that are not JSON objects, such as numbers or nulls, are skipped, so the
                // list can be shorter than the array; for [{...}, 7, {...}] it holds two members.
                if (item != null) {
                    list.add(parseGroupMemberInfo(item));
                }
            }
        }
        return list;
    }
}
