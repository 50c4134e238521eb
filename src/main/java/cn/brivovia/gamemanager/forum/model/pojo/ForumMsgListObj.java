/*
 * Holds one row of a message list: sender id, name and avatar, subject, text, image, two times, a
 * page number and the thread and post ids. parse builds one row from a JSON object or a list from
 * an array. The Parcelable methods pass it between Android components. The Parcel constructor and
 * writeToParcel must handle the eleven fields in the same order.
 */
package cn.brivovia.gamemanager.forum.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;
import java.util.ArrayList;
import org.json.JSONArray;

/**
 * 消息列表项
 */
public class ForumMsgListObj implements Parcelable {

    /**
     * Android finds this static CREATOR to rebuild the object through the Parcel constructor.
     */
    public static final Parcelable.Creator<ForumMsgListObj> CREATOR = new Creator<ForumMsgListObj>() {
        @Override
        public ForumMsgListObj createFromParcel(Parcel source) {
            return new ForumMsgListObj(source);
        }

        @Override
        public ForumMsgListObj[] newArray(int size) {
            return new ForumMsgListObj[size];
        }
    };

    public int ucId;

    public String username;

    public String avatarUrl;

    public String subject;

    public String text;

    public String imageUrl;

    public long dateLine;

    public long serverTime;

    public int pageNum;

    public int tid;

    public int pid;

    public ForumMsgListObj() {
    }

    /**
     * Order must match writeToParcel: one int, five strings, two longs, then three ints; any
     * change on one side alone would misread every later field.
     */
    ForumMsgListObj(Parcel in) {
        ucId = in.readInt();
        username = in.readString();
        avatarUrl = in.readString();
        subject = in.readString();
        text = in.readString();
        imageUrl = in.readString();
        dateLine = in.readLong();
        // dateLine and serverTime are both longs and are read with readLong to match writeLong.
        serverTime = in.readLong();
        pageNum = in.readInt();
        tid = in.readInt();
        pid = in.readInt();
    }

    /**
     * Reads the fields from json under their own names; returns null for null json.
     */
    public static ForumMsgListObj parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        ForumMsgListObj o = new ForumMsgListObj();
        // Missing keys give 0 or "" instead of throwing.
        o.ucId = json.optInt("ucId");
        o.username = json.optString("username");
        o.avatarUrl = json.optString("avatarUrl");
        o.subject = json.optString("subject");
        o.text = json.optString("text");
        o.imageUrl = json.optString("imageUrl");
        // Both times are read as longs with optLong, so large values are not cut to int size.
        o.dateLine = json.optLong("dateLine");
        o.serverTime = json.optLong("serverTime");
        o.pageNum = json.optInt("pageNum");
        o.tid = json.optInt("tid");
        o.pid = json.optInt("pid");
        return o;
    }

    /**
     * Parses each object of the array; a null array gives an empty list.
     */
    public static ArrayList<ForumMsgListObj> parse(JSONArray array) {
        // A null array returns this empty list at once, so callers never get null.
        ArrayList<ForumMsgListObj> list = new ArrayList<ForumMsgListObj>();
        if (array == null) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            // Elements that are not objects give null from optJSONObject and parse, and are left
            // out.
            ForumMsgListObj item = parse(array.optJSONObject(i));
            if (item != null) {
                list.add(item);
            }
        }
        return list;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no special contents to report.
        return 0;
    }

    /**
     * Writes in the order ForumMsgListObj(Parcel) reads.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ucId);
        dest.writeString(username);
        dest.writeString(avatarUrl);
        dest.writeString(subject);
        dest.writeString(text);
        dest.writeString(imageUrl);
        dest.writeLong(dateLine);
        dest.writeLong(serverTime);
        dest.writeInt(pageNum);
        dest.writeInt(tid);
        dest.writeInt(pid);
    }
}
