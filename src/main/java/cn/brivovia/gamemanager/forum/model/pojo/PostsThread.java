/*
 * Holds the opening post of a thread. Its fields are ids, author and level text, the subject and
 * message, reply and view counts, digest, closed and displayOrder values, two long timestamps and
 * an attachment list. parse fills each field from the JSON key of the same name and sends the
 * attachment array to Attachment.parseList; there is no list parser here. CREATOR uses the
 * package-private constructor, whose read order must match writeToParcel. messageSpan is in
 * neither path.
 */
package cn.brivovia.gamemanager.forum.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 主题帖主体
 */
public class PostsThread implements Parcelable {

    public static final Parcelable.Creator<PostsThread> CREATOR = new Creator<PostsThread>() {
        @Override
        public PostsThread createFromParcel(Parcel source) {
            return new PostsThread(source);
        }

        @Override
        public PostsThread[] newArray(int size) {
            return new PostsThread[size];
        }
    };

    public int tid;

    public int author;

    public String authorName;

    public String ucId;

    public long dateline;

    public long nowTime;

    public String groupTitle;

    public String levelName;

    public String subject;

    public String message;

    public int replies;

    public int views;

    public int digest;

    public int closed;

    public int displayOrder;

    public ArrayList<Attachment> attachmentList;

    /**
     * Stays null after parse or unparcelling, since neither touches it, so code that needs it must
     * assign it after either path.
     */
    public CharSequence messageSpan;

    public PostsThread() {
    }

    /**
     * Reads two ints, two strings, two longs, four strings, five ints and a typed list, in that
     * order; a new field added here has to be added at the same spot in writeToParcel.
     */
    PostsThread(Parcel in) {
        tid = in.readInt();
        author = in.readInt();
        authorName = in.readString();
        ucId = in.readString();
        dateline = in.readLong();
        nowTime = in.readLong();
        groupTitle = in.readString();
        levelName = in.readString();
        subject = in.readString();
        message = in.readString();
        replies = in.readInt();
        views = in.readInt();
        digest = in.readInt();
        closed = in.readInt();
        displayOrder = in.readInt();
        // A list written as null by writeTypedList is read back as null here.
        attachmentList = in.createTypedArrayList(Attachment.CREATOR);
    }

    /**
     * Reads the fields from json under their own names; returns null for null json.
     */
    public static PostsThread parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        PostsThread o = new PostsThread();
        o.tid = json.optInt("tid");
        o.author = json.optInt("author");
        o.authorName = json.optString("authorName");
        o.ucId = json.optString("ucId");
        // optLong returns 0 for either missing timestamp and converts a numeric string.
        o.dateline = json.optLong("dateline");
        o.nowTime = json.optLong("nowTime");
        o.groupTitle = json.optString("groupTitle");
        o.levelName = json.optString("levelName");
        o.subject = json.optString("subject");
        o.message = json.optString("message");
        // Counts and flags default to 0 when their keys are absent.
        o.replies = json.optInt("replies");
        o.views = json.optInt("views");
        o.digest = json.optInt("digest");
        o.closed = json.optInt("closed");
        o.displayOrder = json.optInt("displayOrder");
        o.attachmentList = Attachment.parseList(json.optJSONArray("attachmentList"));
        return o;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes in the order PostsThread(Parcel) reads.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(tid);
        dest.writeInt(author);
        dest.writeString(authorName);
        dest.writeString(ucId);
        dest.writeLong(dateline);
        dest.writeLong(nowTime);
        dest.writeString(groupTitle);
        dest.writeString(levelName);
        dest.writeString(subject);
        dest.writeString(message);
        dest.writeInt(replies);
        dest.writeInt(views);
        dest.writeInt(digest);
        dest.writeInt(closed);
        dest.writeInt(displayOrder);
        // Last in the layout, matching the constructor's final read.
        dest.writeTypedList(attachmentList);
    }
}
