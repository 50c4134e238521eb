/*
 * Holds the fields shared by every kind of group and moves them between JSON, Parcels and type
 * checks. Subclasses extend readJson, the Parcel constructor and writeToParcel, each calling the
 * base version first so the base fields come before their own. Parsing never clears a field: a key
 * missing from the JSON leaves the value already held, so a fresh instance keeps Java defaults.
 * combinedGroupData picks the group data out of a combined server answer for the subclasses'
 * parseCombineData factories, and the type predicates read only groupType.
 */
package cn.brivovia.im.biz.group.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
/**
 * The fields that every kind of group has.
 */
public class BaseGroupInfo implements Parcelable {
    public long groupId;
    public String groupName;
    public String groupLogoUrl;
    /**
     * isSupportedGroupType accepts only 1 to 3; other values still parse and parcel unchanged.
     */
    public int groupType;
    public String announcement;
    public String summary;
    public int gameId;
    public String gameName;
    public long ownerId;
    public String ownerName;
    public int joinPermission;
    public int memberLimit;
    public int adminLimit;
    public int totalMember;
    public int receiveType;
    public long modifyTime;
    /**
     * Null until the JSON carries a tags array; the constructor with arguments never sets it.
     */
    public String[] tags;

    public BaseGroupInfo() {
    }

    public BaseGroupInfo(long groupId, int groupType, String groupName, String groupLogoUrl, int totalMember, String summary, String announcement, long gameId, String gameName, long ownerId, String ownerName, int memberLimit, int adminLimit, int joinPermission, int receiveType, long modifyTime) {
        this.groupId = groupId;
        this.groupType = groupType;
        this.groupName = groupName;
        this.groupLogoUrl = groupLogoUrl;
        this.totalMember = totalMember;
        this.summary = summary;
        this.announcement = announcement;
        // gameId is held as an int, so the long argument is narrowed by this cast.
        this.gameId = (int) gameId;
        this.gameName = gameName;
        this.ownerId = ownerId;
        this.ownerName = ownerName;
        this.memberLimit = memberLimit;
        this.adminLimit = adminLimit;
        this.joinPermission = joinPermission;
        this.receiveType = receiveType;
        this.modifyTime = modifyTime;
    }

    /**
     * Reads in exactly the order writeToParcel writes; a field added to one must go to the same
     * place in the other, or every later read gets the wrong value.
     */
    protected BaseGroupInfo(Parcel in) {
        groupId = in.readLong();
        groupName = in.readString();
        groupLogoUrl = in.readString();
        groupType = in.readInt();
        announcement = in.readString();
        summary = in.readString();
        gameId = in.readInt();
        gameName = in.readString();
        ownerId = in.readLong();
        ownerName = in.readString();
        joinPermission = in.readInt();
        memberLimit = in.readInt();
        adminLimit = in.readInt();
        totalMember = in.readInt();
        receiveType = in.readInt();
        modifyTime = in.readLong();
        tags = in.createStringArray();
    }

    /**
     * A combined answer {"im_group_info_callback": {"service", "state", "data"}, ...} (each answer
     * under its message id): the data of the group-info answer when it succeeded, else null.
     */
    static JSONObject combinedGroupData(JSONObject json) {
        JSONObject item = json != null ? json.optJSONObject("im_group_info_callback") : null;
        JSONObject state = item != null ? item.optJSONObject("state") : null;
        // The state code must equal 2000000; a missing code reads as 0, so an item with no code
        // also gives null. Example:
        // {"im_group_info_callback":{"state":{"code":2000000},"data":{"groupId":5}}} yields
        // {"groupId":5}.
        return state != null && state.optInt("code") == 2000000 ? item.optJSONObject("data") : null;
    }

    /** Reads the fields of the same names from a JSON object. */
    protected void readJson(JSONObject json) {
        // Each numeric read passes the current value as fallback and each string read checks
        // isNull, which is true for a missing key and for JSON null, so neither case overwrites
        // what the object already holds.
        groupId = json.optLong("groupId", groupId);
        groupName = json.isNull("groupName") ? groupName : json.optString("groupName");
        groupLogoUrl = json.isNull("groupLogoUrl") ? groupLogoUrl : json.optString("groupLogoUrl");
        groupType = json.optInt("groupType", groupType);
        announcement = json.isNull("announcement") ? announcement : json.optString("announcement");
        summary = json.isNull("summary") ? summary : json.optString("summary");
        gameId = json.optInt("gameId", gameId);
        gameName = json.isNull("gameName") ? gameName : json.optString("gameName");
        ownerId = json.optLong("ownerId", ownerId);
        ownerName = json.isNull("ownerName") ? ownerName : json.optString("ownerName");
        joinPermission = json.optInt("joinPermission", joinPermission);
        memberLimit = json.optInt("memberLimit", memberLimit);
        adminLimit = json.optInt("adminLimit", adminLimit);
        totalMember = json.optInt("totalMember", totalMember);
        receiveType = json.optInt("receiveType", receiveType);
        modifyTime = json.optLong("modifyTime", modifyTime);
        // A missing or non-array tags value keeps the old array; [] gives an empty array, and
        // non-string items turn into their text, so ["a",1] becomes {"a","1"}.
        org.json.JSONArray tagArray = json.optJSONArray("tags");
        if (tagArray != null) {
            tags = new String[tagArray.length()];
            for (int i = 0; i < tags.length; i++) {
                tags[i] = tagArray.optString(i);
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(groupId);
        dest.writeString(groupName);
        dest.writeString(groupLogoUrl);
        dest.writeInt(groupType);
        dest.writeString(announcement);
        dest.writeString(summary);
        dest.writeInt(gameId);
        dest.writeString(gameName);
        dest.writeLong(ownerId);
        dest.writeString(ownerName);
        dest.writeInt(joinPermission);
        dest.writeInt(memberLimit);
        dest.writeInt(adminLimit);
        dest.writeInt(totalMember);
        dest.writeInt(receiveType);
        dest.writeLong(modifyTime);
        dest.writeStringArray(tags);
    }

    /**
     * Always builds a plain BaseGroupInfo, which reads no subclass fields; that is why each
     * subclass declares its own CREATOR.
     */
    public static final Parcelable.Creator<BaseGroupInfo> CREATOR = new Parcelable.Creator<BaseGroupInfo>() {
        @Override
        public BaseGroupInfo createFromParcel(Parcel source) {
            return new BaseGroupInfo(source);
        }

        @Override
        public BaseGroupInfo[] newArray(int size) {
            return new BaseGroupInfo[size];
        }

    };

    /** Group types: 1 normal, 2 guild, 3 army. */
    /** True for a group of players, false for an army group. */
    public boolean isGroup() {
        // Only groupType 3 gives false, so guild groups and even unsupported types such as 0 count
        // as groups.
        return !isArmyGroup();
    }

    /** True when the signed-in user owns the group. */
    public boolean isOwner() {
        return ownerId == cn.brivovia.account.AccountUtils.getUcid();
    }

    public boolean isGuildGroup() {
        return groupType == 2;
    }

    public boolean isArmyGroup() {
        return groupType == 3;
    }

    public boolean isSupportedGroup() {
        return isSupportedGroupType(groupType);
    }

    public static boolean isSupportedGroupType(int groupType) {
        return groupType >= 1 && groupType <= 3;
    }
}
