package cn.brivovia.guild.biz.management.guildmanager.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The privileges of a guild member ({"list":[{privilegeId, code, name, isEnabled}, ...]}).
 */
public class Privilege implements Parcelable {

    public static final Parcelable.Creator CREATOR = new PrivilegeCreator();
    public ArrayList<PrivilegeInfo> privilegeInfoList = new ArrayList<PrivilegeInfo>();

    public Privilege() {
    }

    Privilege(Parcel in) {
        in.readTypedList(privilegeInfoList, PrivilegeInfo.CREATOR);
    }

    /** Null gives a privilege with an empty list. */
    public static Privilege parse(JSONObject json) {
        Privilege privilege = new Privilege();
        JSONArray list = json == null ? null : json.optJSONArray("list");
        if (list != null) {
            for (int i = 0; i < list.length(); i++) {
                JSONObject item = list.optJSONObject(i);
                if (item != null) {
                    privilege.privilegeInfoList.add(PrivilegeInfo.parse(item));
                }
            }
        }
        return privilege;
    }

    /** Whether the privilege with this code is granted. */
    public boolean hasPrivilege(String code) {
        for (PrivilegeInfo info : privilegeInfoList) {
            if (info.isEnabled && code != null && code.equals(info.code)) {
                return true;
            }
        }
        return false;
    }

    /** A copy whose entries can be changed without touching this one. */
    @Override
    public Privilege clone() {
        Privilege copy = new Privilege();
        for (PrivilegeInfo info : privilegeInfoList) {
            copy.privilegeInfoList.add(info.clone());
        }
        return copy;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(privilegeInfoList);
    }
}
