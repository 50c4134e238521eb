/*
 * Extends the shared group fields with a guild id, read from JSON after the base fields and
 * written to a Parcel after them, with factories that build an instance from a plain group object
 * or from a combined answer.
 */
package cn.brivovia.im.biz.group.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import java.util.ArrayList;
/**
 * A guild or army group.
 */
public class ArmyAndGuildGroupInfo extends BaseGroupInfo {
    public long guildId;

    public ArmyAndGuildGroupInfo() {
    }

    protected ArmyAndGuildGroupInfo(Parcel in) {
        super(in);
        // Must come after super(in), matching writeToParcel, which writes the base fields first
        // and guildId last.
        guildId = in.readLong();
    }

    /** Reads the fields of the same names from a JSON object. */
    protected void readJson(JSONObject json) {
        super.readJson(json);
        // optLong with the current value as fallback leaves guildId unchanged when the key is
        // missing, so a fresh instance keeps 0.
        guildId = json.optLong("guildId", guildId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(guildId);
    }

    public static final Parcelable.Creator<ArmyAndGuildGroupInfo> CREATOR = new Parcelable.Creator<ArmyAndGuildGroupInfo>() {
        @Override
        public ArmyAndGuildGroupInfo createFromParcel(Parcel source) {
            return new ArmyAndGuildGroupInfo(source);
        }

        @Override
        public ArmyAndGuildGroupInfo[] newArray(int size) {
            return new ArmyAndGuildGroupInfo[size];
        }

    };

    public static ArmyAndGuildGroupInfo parseArmyAndGuildGroupInfo(JSONObject data) {
        ArmyAndGuildGroupInfo info = new ArmyAndGuildGroupInfo();
        // A null object gives an instance with all default values, so this never returns null.
        if (data != null) {
            info.readJson(data);
        }
        return info;
    }

    /** The group of a combined answer's group-info item when it succeeded (combinedGroupData). */
    public static ArmyAndGuildGroupInfo parseCombineData(JSONObject json) {
        JSONObject data = combinedGroupData(json);
        return data != null ? parseArmyAndGuildGroupInfo(data) : null;
    }

}
