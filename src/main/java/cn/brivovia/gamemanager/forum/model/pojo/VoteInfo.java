/*
 * Represents one answer of a poll: its id, text, vote count and whether the current user chose it.
 * parse and parseList build it from JSON. The Parcel constructor and writeToParcel keep the same
 * field order and carry isMine as a single byte.
 */
package cn.brivovia.gamemanager.forum.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;
import java.util.ArrayList;
import org.json.JSONArray;

/**
 * 投票选项
 */
public class VoteInfo implements Parcelable {

    public static final Parcelable.Creator<VoteInfo> CREATOR = new Creator<VoteInfo>() {
        @Override
        public VoteInfo createFromParcel(Parcel source) {
            return new VoteInfo(source);
        }

        @Override
        public VoteInfo[] newArray(int size) {
            return new VoteInfo[size];
        }
    };

    public int optionId;

    public String option;

    public int voteNum;

    public boolean isMine;

    public VoteInfo() {
    }

    VoteInfo(Parcel in) {
        optionId = in.readInt();
        option = in.readString();
        voteNum = in.readInt();
        // Any non-zero byte reads as true; writeToParcel only ever writes 1 or 0.
        isMine = in.readByte() != 0;
    }

    /**
     * Reads the fields from json under their own names; returns null for null json.
     */
    public static VoteInfo parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        VoteInfo o = new VoteInfo();
        o.optionId = json.optInt("optionId");
        o.option = json.optString("option");
        o.voteNum = json.optInt("voteNum");
        // A missing isMine key gives false, so an option counts as not chosen unless the JSON says
        // so.
        o.isMine = json.optBoolean("isMine");
        return o;
    }

    /**
     * Parses each object of the array; a null array gives an empty list.
     */
    public static ArrayList<VoteInfo> parseList(JSONArray array) {
        // The list exists before the null check, so callers always get a non-null list. A null or
        // empty array gives size 0, and entries that are not objects are left out.
        ArrayList<VoteInfo> list = new ArrayList<VoteInfo>();
        if (array == null) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            VoteInfo item = parse(array.optJSONObject(i));
            if (item != null) {
                list.add(item);
            }
        }
        return list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes in the order VoteInfo(Parcel) reads.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(optionId);
        dest.writeString(option);
        dest.writeInt(voteNum);
        dest.writeByte(isMine ? (byte) 1 : (byte) 0);
    }
}
