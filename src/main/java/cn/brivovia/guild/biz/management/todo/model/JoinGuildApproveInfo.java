/*
 * Join request list item that adds a quit count and a batch-mode flag to the base approval fields.
 * It parses server JSON into items and parcels them in a fixed field order.
 */
package cn.brivovia.guild.biz.management.todo.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class JoinGuildApproveInfo extends ApproveBaseInfo {

    public static final Parcelable.Creator<JoinGuildApproveInfo> CREATOR = new JoinGuildApproveInfoCreator();
    /**
     * Parsing always sets this flag to false. It is carried through parcels as a single byte.
     */
    public boolean isBatchMode;
    public int quitCount;

    public JoinGuildApproveInfo() {
    }

    /**
     * The order must match writeToParcel: quitCount, userId, id, userName, content, then the flag
     * byte, where any non-zero byte reads as true.
     */
    protected JoinGuildApproveInfo(Parcel in) {
        this.quitCount = in.readInt();
        this.userId = in.readLong();
        this.id = in.readLong();
        this.userName = in.readString();
        this.content = in.readString();
        this.isBatchMode = in.readByte() != 0;
    }

    public static ArrayList<JoinGuildApproveInfo> parse(JSONArray data) {
        // A null or empty array returns null instead of an empty list.
        int length = data != null ? data.length() : 0;
        if (length == 0) {
            return null;
        }
        ArrayList<JoinGuildApproveInfo> dataList = new ArrayList<>();
        for (int i = 0; i < length; i++) {
            JoinGuildApproveInfo node = parseItem(data.optJSONObject(i));
            // Entries that are not JSON objects are skipped, so the result can be shorter than the
            // input array.
            if (node != null) {
                dataList.add(node);
            }
        }
        return dataList;
    }

    private static JoinGuildApproveInfo parseItem(JSONObject json) {
        JoinGuildApproveInfo info;
        if (json == null) {
            info = null;
        } else {
            info = new JoinGuildApproveInfo();
            info.userId = json.optLong("ucid");
            info.userName = json.optString("userName");
            info.content = json.optString("content");
            info.id = json.optLong("id");
            // A missing quitCount defaults to 0, and userId is read from the "ucid" key.
            info.quitCount = json.optInt("quitCount");
            info.isBatchMode = false;
        }
        return info;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.quitCount);
        dest.writeLong(this.userId);
        dest.writeLong(this.id);
        dest.writeString(this.userName);
        dest.writeString(this.content);
        // Written last so that it lines up with the final readByte in the parcel constructor.
        dest.writeByte(this.isBatchMode ? (byte) 1 : 0);
    }
}
