/*
 * Gift approval list item. It parses server JSON entries into objects holding user id, record id,
 * user name and content, and writes and reads them through a parcel in one fixed field order.
 */
package cn.brivovia.guild.biz.management.todo.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GiftApproveInfo extends ApproveBaseInfo implements Parcelable {

    public static final Parcelable.Creator<GiftApproveInfo> CREATOR = new GiftApproveInfoCreator();

    public GiftApproveInfo() {
    }

    /**
     * Reads in the same order writeToParcel writes: userId, id, userName, content. Changing one
     * side without the other shifts every later field.
     */
    GiftApproveInfo(Parcel in) {
        this.userId = in.readLong();
        this.id = in.readLong();
        this.userName = in.readString();
        this.content = in.readString();
    }

    public static ArrayList<GiftApproveInfo> parse(JSONArray data) {
        // A null or empty array returns null rather than an empty list, so callers must check for
        // null.
        int length = data != null ? data.length() : 0;
        if (length == 0) {
            return null;
        }
        ArrayList<GiftApproveInfo> dataList = new ArrayList<>();
        for (int i = 0; i < length; i++) {
            GiftApproveInfo node = parseItem(data.optJSONObject(i));
            // Elements that are not objects come back null from optJSONObject and are skipped. For
            // example, three elements with one plain string yield two items.
            if (node != null) {
                dataList.add(node);
            }
        }
        return dataList;
    }

    private static GiftApproveInfo parseItem(JSONObject json) {
        GiftApproveInfo info;
        if (json == null) {
            info = null;
        } else {
            info = new GiftApproveInfo();
            // The server key "ucid" fills userId. Missing numbers default to 0 and missing strings
            // to "".
            info.userId = json.optLong("ucid");
            info.userName = json.optString("userName");
            info.content = json.optString("content");
            info.id = json.optLong("id");
        }
        return info;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.userId);
        dest.writeLong(this.id);
        dest.writeString(this.userName);
        dest.writeString(this.content);
    }
}
