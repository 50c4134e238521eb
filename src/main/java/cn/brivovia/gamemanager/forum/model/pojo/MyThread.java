/*
 * Represents one thread the user posted, with ids, title, summary, board name, hit and reply
 * counts, attachments and createTime in seconds. parse(JSONObject) reads each key, passing the
 * attachment array to Attachment.parseList. parse(JSONArray) collects the non-null results over
 * all elements. CREATOR and writeToParcel share a layout in which the typed attachment list sits
 * between the reply count and the trailing long.
 */
package cn.brivovia.gamemanager.forum.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的帖子
 */
public class MyThread implements Parcelable {

    public static final Parcelable.Creator<MyThread> CREATOR = new Creator<MyThread>() {
        @Override
        public MyThread createFromParcel(Parcel source) {
            return new MyThread(source);
        }

        @Override
        public MyThread[] newArray(int size) {
            return new MyThread[size];
        }
    };

    public int tid;

    public int special;

    public String title;

    public String summary;

    public String boardName;

    public int hitCount;

    public int replyCount;

    public ArrayList<Attachment> attachmentList;

    /** Seconds since the epoch. */
    public long createTime;

    public MyThread() {
    }

    MyThread(Parcel in) {
        tid = in.readInt();
        special = in.readInt();
        title = in.readString();
        summary = in.readString();
        boardName = in.readString();
        hitCount = in.readInt();
        replyCount = in.readInt();
        // The typed list is read before createTime because writeToParcel writes it there; a list
        // written as null is read back as null, not empty.
        attachmentList = in.createTypedArrayList(Attachment.CREATOR);
        // Read last; if this moved ahead of the list, the list's count and elements would be
        // misread as the timestamp, and the list itself would then be read from the wrong bytes.
        createTime = in.readLong();
    }

    /**
     * Reads the fields from json under their own names; returns null for null json.
     */
    public static MyThread parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        MyThread o = new MyThread();
        o.tid = json.optInt("tid");
        o.special = json.optInt("special");
        o.title = json.optString("title");
        o.summary = json.optString("summary");
        o.boardName = json.optString("boardName");
        // optInt returns 0 for an absent count and converts numeric strings, so "37" becomes 37.
        o.hitCount = json.optInt("hitCount");
        o.replyCount = json.optInt("replyCount");
        o.attachmentList = Attachment.parseList(json.optJSONArray("attachmentList"));
        o.createTime = json.optLong("createTime");
        return o;
    }

    /**
     * Parses each object of the array; a null array gives an empty list.
     */
    public static ArrayList<MyThread> parse(JSONArray array) {
        ArrayList<MyThread> list = new ArrayList<MyThread>();
        // A null array gives the empty list, not null.
        if (array == null) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            // Elements that are not JSON objects make optJSONObject return null and are skipped,
            // so the list can be shorter than the array.
            MyThread item = parse(array.optJSONObject(i));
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
     * Writes in the order MyThread(Parcel) reads.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(tid);
        dest.writeInt(special);
        dest.writeString(title);
        dest.writeString(summary);
        dest.writeString(boardName);
        dest.writeInt(hitCount);
        dest.writeInt(replyCount);
        // Writes the list before the long to mirror the constructor.
        dest.writeTypedList(attachmentList);
        dest.writeLong(createTime);
    }
}
