/*
 * Models one guild position parsed from JSON and passed between pages as a Parcelable. The two
 * parsers share parseItem for level, name and privilege; parseOptionalPosition also fills the
 * selection flag, while parse leaves it false. writeToParcel and the Parcel constructor must keep
 * the same field order.
 */
package cn.brivovia.guild.biz.management.authority.model;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.guild.biz.management.guildmanager.model.Privilege;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A position of a guild: its level, name and privileges; in the list of positions a member can
 * be given, also whether it is selected.
 */
public class PositionInfo implements Parcelable {

    private int level;
    private String positionName;
    private Privilege privilege;
    /**
     * Holds the selection state; it is set only by parseOptionalPosition or setEnabled.
     */
    private boolean enabled;

    public PositionInfo() {
    }

    protected PositionInfo(Parcel in) {
        level = in.readInt();
        positionName = in.readString();
        privilege = in.readParcelable(Privilege.class.getClassLoader());
        // Booleans travel as ints, 1 meaning true, matching writeToParcel.
        enabled = in.readInt() == 1;
    }

    private static PositionInfo parseItem(JSONObject json) {
        PositionInfo info = new PositionInfo();
        // Missing keys fall back to org.json defaults: level 0 and an empty name.
        info.level = json.optInt("level");
        info.positionName = json.optString("positionName");
        info.privilege = Privilege.parse(json.optJSONObject("privilege"));
        return info;
    }

    /** The positions of a guild; entries that are no objects are skipped. */
    public static ArrayList<PositionInfo> parse(JSONArray array) {
        ArrayList<PositionInfo> list = new ArrayList<PositionInfo>();
        // A null array gives an empty list rather than failing.
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                list.add(parseItem(item));
            }
        }
        return list;
    }

    /** The positions a member can be given, with "isSelected" marking the member's own. */
    public static ArrayList<PositionInfo> parseOptionalPosition(JSONArray array) {
        ArrayList<PositionInfo> list = new ArrayList<PositionInfo>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                PositionInfo info = parseItem(item);
                // Only an exact 1 selects the position; 0, 2 or a missing key all give false.
                info.enabled = item.optInt("isSelected") == 1;
                list.add(info);
            }
        }
        return list;
    }

    public int getLevel() {
        return level;
    }

    public String getPositionName() {
        return positionName;
    }

    public Privilege getPrivilege() {
        return privilege;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(level);
        dest.writeString(positionName);
        // writeParcelable records the class along with the data, which is why the read side passes
        // Privilege's class loader.
        dest.writeParcelable(privilege, flags);
        dest.writeInt(enabled ? 1 : 0);
    }

    public static final Creator<PositionInfo> CREATOR = new Creator<PositionInfo>() {
        @Override
        public PositionInfo createFromParcel(Parcel in) {
            return new PositionInfo(in);
        }

        @Override
        public PositionInfo[] newArray(int size) {
            return new PositionInfo[size];
        }
    };
}
