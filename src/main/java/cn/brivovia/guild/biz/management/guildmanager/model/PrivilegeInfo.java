/*
 * Holds one privilege entry, filled from JSON by parse or from a Parcel, and copied field by field
 * by clone.
 */
package cn.brivovia.guild.biz.management.guildmanager.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * One privilege of a guild member: its id, code (e.g. "announcement"), shown name and whether it
 * is granted.
 */
public class PrivilegeInfo implements Parcelable, Cloneable {

    public static final Parcelable.Creator CREATOR = new PrivilegeInfoCreator();
    public int privilegeId;
    public String code;
    public String name;
    public boolean isEnabled;

    public PrivilegeInfo() {
    }

    PrivilegeInfo(Parcel in) {
        privilegeId = in.readInt();
        code = in.readString();
        name = in.readString();
        // 1 reads as true and any other value as false, matching the 1/0 that writeToParcel
        // writes.
        isEnabled = in.readInt() == 1;
    }

    static PrivilegeInfo parse(JSONObject json) {
        PrivilegeInfo info = new PrivilegeInfo();
        info.privilegeId = json.optInt("privilegeId");
        // A missing "code" or "name" becomes an empty string, not null, since optString defaults
        // to "".
        info.code = json.optString("code");
        info.name = json.optString("name");
        // A missing "isEnabled" counts as granted; 0, or any value other than 1 such as 2, does
        // not.
        info.isEnabled = json.optInt("isEnabled", 1) == 1;
        return info;
    }

    @Override
    protected PrivilegeInfo clone() {
        PrivilegeInfo info = new PrivilegeInfo();
        info.privilegeId = privilegeId;
        info.code = code;
        info.name = name;
        info.isEnabled = isEnabled;
        return info;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must stay the same as the read order in the Parcel constructor.
        dest.writeInt(privilegeId);
        dest.writeString(code);
        dest.writeString(name);
        dest.writeInt(isEnabled ? 1 : 0);
    }
}
