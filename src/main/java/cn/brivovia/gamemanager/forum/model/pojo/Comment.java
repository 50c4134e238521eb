/*
 * Holds one comment left inside a post, with its ids, author, addressee, text and time in seconds.
 * Two parse overloads build it from a JSON object or array. The Parcelable methods pass it between
 * Android components. The Parcel constructor and writeToParcel must handle the eight fields in the
 * same order.
 */
package cn.brivovia.gamemanager.forum.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;
import java.util.ArrayList;
import org.json.JSONArray;

/**
 * 楼中楼评论
 */
public class Comment implements Parcelable {

    /**
     * Android finds this static CREATOR to rebuild comments; it goes through the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<Comment> CREATOR = new Creator<Comment>() {
        @Override
        public Comment createFromParcel(Parcel source) {
            return new Comment(source);
        }

        @Override
        public Comment[] newArray(int size) {
            return new Comment[size];
        }
    };

    public int cid;

    public int pid;

    public int author;

    public String authorName;

    public int toUcid;

    public String toName;

    public String message;

    /** seconds */
    public long dateline;

    public Comment() {
    }

    /**
     * Reads in writeToParcel's order: three ints, two strings around toUcid, message, then the
     * long dateline.
     */
    Comment(Parcel in) {
        cid = in.readInt();
        pid = in.readInt();
        author = in.readInt();
        authorName = in.readString();
        toUcid = in.readInt();
        toName = in.readString();
        message = in.readString();
        // dateline is a long, so readLong matches writeLong; reading it as an int would misread
        // the field.
        dateline = in.readLong();
    }

    /**
     * Reads the fields from json under their own names; returns null for null json.
     */
    public static Comment parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        Comment o = new Comment();
        // Missing keys give 0 or "" instead of failing.
        o.cid = json.optInt("cid");
        o.pid = json.optInt("pid");
        o.author = json.optInt("author");
        o.authorName = json.optString("authorName");
        o.toUcid = json.optInt("toUcid");
        o.toName = json.optString("toName");
        o.message = json.optString("message");
        // Seconds are kept as read; a value of 5 means 5 seconds, which is 5000 in
        // millisecond-based time.
        o.dateline = json.optLong("dateline");
        return o;
    }

    /**
     * Parses each object of the array; a null array gives an empty list.
     */
    public static ArrayList<Comment> parse(JSONArray array) {
        // Shares the name parse with the object version; the call in the loop picks the JSONObject
        // overload by its argument type.
        ArrayList<Comment> list = new ArrayList<Comment>();
        if (array == null) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            // Elements that are not objects come back null from optJSONObject and parse, so they
            // are skipped.
            Comment item = parse(array.optJSONObject(i));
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
     * Writes in the order Comment(Parcel) reads.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(cid);
        dest.writeInt(pid);
        dest.writeInt(author);
        dest.writeString(authorName);
        dest.writeInt(toUcid);
        dest.writeString(toName);
        dest.writeString(message);
        dest.writeLong(dateline);
    }
}
