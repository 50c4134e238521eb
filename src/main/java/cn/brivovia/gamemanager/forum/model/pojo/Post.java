/*
 * Models one reply in a thread: ids, author details, a dateline in seconds, floor, message text, a
 * banned flag, paging and comment counters, nested comments and attachments, and view-state values
 * such as the expand states and jumpAnimation. parse(JSONObject) fills every field except
 * messageSpan, handing the nested arrays to Comment.parse and Attachment.parseList.
 * parse(JSONArray) builds a list from the elements that are objects. The Parcel constructor and
 * writeToParcel share one field order, with the boolean carried as a single byte.
 */
package cn.brivovia.gamemanager.forum.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 回帖
 */
public class Post implements Parcelable {

    public static final Parcelable.Creator<Post> CREATOR = new Creator<Post>() {
        @Override
        public Post createFromParcel(Parcel source) {
            return new Post(source);
        }

        @Override
        public Post[] newArray(int size) {
            return new Post[size];
        }
    };

    public int pid;

    public int tid;

    public int author;

    public String authorName;

    /** seconds */
    public long dateline;

    public int floor;

    public String groupTitle;

    public String levelName;

    public String message;

    /** 1 when the author is banned */
    public int banned;

    public int pageNum;

    public int commentRemain;

    public ArrayList<Comment> commentList;

    public ArrayList<Attachment> attachmentList;

    public int commentExpandedState;

    public int replyContentExpandState;

    public boolean jumpAnimation;

    /**
     * Neither filled by parse nor written to the Parcel, so it is null on an object from either
     * path and must be assigned separately.
     */
    public CharSequence messageSpan;

    public Post() {
    }

    /**
     * Reads twelve scalar fields, the two typed lists, two ints and a byte, in writeToParcel's
     * order; messageSpan is not part of the layout.
     */
    Post(Parcel in) {
        pid = in.readInt();
        tid = in.readInt();
        author = in.readInt();
        authorName = in.readString();
        dateline = in.readLong();
        floor = in.readInt();
        groupTitle = in.readString();
        levelName = in.readString();
        message = in.readString();
        banned = in.readInt();
        pageNum = in.readInt();
        commentRemain = in.readInt();
        // Comments are rebuilt through Comment.CREATOR before attachments, matching the write
        // order; either list written as null comes back null.
        commentList = in.createTypedArrayList(Comment.CREATOR);
        attachmentList = in.createTypedArrayList(Attachment.CREATOR);
        commentExpandedState = in.readInt();
        replyContentExpandState = in.readInt();
        // Any nonzero byte becomes true, which pairs with the 1 or 0 that writeToParcel writes.
        jumpAnimation = in.readByte() != 0;
    }

    /**
     * Reads the fields from json under their own names; returns null for null json.
     */
    public static Post parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        Post o = new Post();
        o.pid = json.optInt("pid");
        o.tid = json.optInt("tid");
        o.author = json.optInt("author");
        o.authorName = json.optString("authorName");
        o.dateline = json.optLong("dateline");
        o.floor = json.optInt("floor");
        o.groupTitle = json.optString("groupTitle");
        o.levelName = json.optString("levelName");
        o.message = json.optString("message");
        o.banned = json.optInt("banned");
        o.pageNum = json.optInt("pageNum");
        o.commentRemain = json.optInt("commentRemain");
        // optJSONArray yields null for an absent or non-array key, and that value is passed as is
        // to Comment.parse.
        o.commentList = Comment.parse(json.optJSONArray("commentList"));
        o.attachmentList = Attachment.parseList(json.optJSONArray("attachmentList"));
        o.commentExpandedState = json.optInt("commentExpandedState");
        o.replyContentExpandState = json.optInt("replyContentExpandState");
        // optBoolean gives false when the key is absent and also accepts the string "true".
        o.jumpAnimation = json.optBoolean("jumpAnimation");
        return o;
    }

    /**
     * Parses each object of the array; a null array gives an empty list.
     */
    public static ArrayList<Post> parse(JSONArray array) {
        ArrayList<Post> list = new ArrayList<Post>();
        if (array == null) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            // Non-object elements make parse return null and are skipped, so [{"pid":1}, null,
            // {"pid":2}] gives two posts.
            Post item = parse(array.optJSONObject(i));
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
     * Writes in the order Post(Parcel) reads.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(pid);
        dest.writeInt(tid);
        dest.writeInt(author);
        dest.writeString(authorName);
        dest.writeLong(dateline);
        dest.writeInt(floor);
        dest.writeString(groupTitle);
        dest.writeString(levelName);
        dest.writeString(message);
        dest.writeInt(banned);
        dest.writeInt(pageNum);
        dest.writeInt(commentRemain);
        dest.writeTypedList(commentList);
        dest.writeTypedList(attachmentList);
        dest.writeInt(commentExpandedState);
        dest.writeInt(replyContentExpandState);
        // Writes 1 for true and 0 for false as the final value, which the constructor reads back
        // with readByte.
        dest.writeByte(jumpAnimation ? (byte) 1 : (byte) 0);
    }
}
