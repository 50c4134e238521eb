/*
 * Pairs a level id with its display name and carries the pair through JSON and Parcels.
 */
package cn.brivovia.im.biz.group.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
/**
 * A member level of a group and its name.
 */
public class GroupMemberLevel implements Parcelable {
    public int levelId;
    public String levelName;

    public GroupMemberLevel() {
    }

    public GroupMemberLevel(int levelId, String levelName) {
        this.levelId = levelId;
        this.levelName = levelName;
    }

    /**
     * Reads levelId then levelName, the order writeToParcel writes them; swapping either side
     * breaks unparcelling.
     */
    protected GroupMemberLevel(Parcel in) {
        levelId = in.readInt();
        levelName = in.readString();
    }

    /** Reads the fields of the same names from a JSON object. */
    protected void readJson(JSONObject json) {
        // A missing levelId keeps the current id, and a missing or null levelName keeps the
        // current name, so a fresh instance has 0 and null.
        levelId = json.optInt("levelId", levelId);
        levelName = json.isNull("levelName") ? levelName : json.optString("levelName");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(levelId);
        dest.writeString(levelName);
    }

    /**
     * Needed by Parcel readers to rebuild a level; newArray only sizes the array, its slots stay
     * null.
     */
    public static final Parcelable.Creator<GroupMemberLevel> CREATOR = new Parcelable.Creator<GroupMemberLevel>() {
        @Override
        public GroupMemberLevel createFromParcel(Parcel source) {
            return new GroupMemberLevel(source);
        }

        @Override
        public GroupMemberLevel[] newArray(int size) {
            return new GroupMemberLevel[size];
        }

    };

}
