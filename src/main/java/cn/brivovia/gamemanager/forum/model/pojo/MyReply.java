/*
 * Describes one of the user's replies: thread and post ids, a special value, title, content and
 * createTime in seconds. Single objects come from JSON via parse(JSONObject), and lists come via
 * parse(JSONArray), which skips elements that are not objects. Parcel round trips go through
 * CREATOR and the package-private constructor, in writeToParcel's order.
 */
package cn.brivovia.gamemanager.forum.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;
import java.util.ArrayList;
import org.json.JSONArray;

/**
 * 我的回复
 */
public class MyReply implements Parcelable {

    public static final Parcelable.Creator<MyReply> CREATOR = new Creator<MyReply>() {
        @Override
        public MyReply createFromParcel(Parcel source) {
            return new MyReply(source);
        }

        @Override
        public MyReply[] newArray(int size) {
            return new MyReply[size];
        }
    };

    public int tid;

    public int pid;

    public int special;

    public String title;

    public String content;

    /** Seconds since the epoch. */
    public long createTime;

    public MyReply() {
    }

    /**
     * Reads three ints, two strings, then a long; this layout must match writeToParcel exactly,
     * since a Parcel stores no field names.
     */
    MyReply(Parcel in) {
        tid = in.readInt();
        pid = in.readInt();
        special = in.readInt();
        title = in.readString();
        content = in.readString();
        createTime = in.readLong();
    }

    /**
     * Reads the fields from json under their own names; returns null for null json.
     */
    public static MyReply parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        MyReply o = new MyReply();
        // Missing numeric keys become 0 and missing text keys become empty strings, so no field of
        // a parsed reply is null.
        o.tid = json.optInt("tid");
        o.pid = json.optInt("pid");
        o.special = json.optInt("special");
        o.title = json.optString("title");
        o.content = json.optString("content");
        o.createTime = json.optLong("createTime");
        return o;
    }

    /**
     * Parses each object of the array; a null array gives an empty list.
     */
    public static ArrayList<MyReply> parse(JSONArray array) {
        ArrayList<MyReply> list = new ArrayList<MyReply>();
        // Returning the empty list for null lets callers pass optJSONArray results in without a
        // null check.
        if (array == null) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            // A non-object element such as a number or JSON null gives null here and is not added,
            // so the list can be shorter than the array.
            MyReply item = parse(array.optJSONObject(i));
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
     * Writes in the order MyReply(Parcel) reads.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(tid);
        dest.writeInt(pid);
        dest.writeInt(special);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeLong(createTime);
    }
}
