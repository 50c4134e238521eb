/*
 * Holds a saved reading position in a thread: thread and post ids, an offset value, a time, a user
 * id and a next-page flag. parse builds it from JSON, and the Parcelable methods pass it between
 * Android components. The Parcel constructor and writeToParcel must keep the same six-field order.
 */
package cn.brivovia.gamemanager.forum.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * 阅读位置
 */
public class ForumReadMemory implements Parcelable {

    /**
     * Android finds this static CREATOR to rebuild the object through the Parcel constructor.
     */
    public static final Parcelable.Creator<ForumReadMemory> CREATOR = new Creator<ForumReadMemory>() {
        @Override
        public ForumReadMemory createFromParcel(Parcel source) {
            return new ForumReadMemory(source);
        }

        @Override
        public ForumReadMemory[] newArray(int size) {
            return new ForumReadMemory[size];
        }
    };

    public int tid;

    public int pid;

    public int top;

    public long lastTime;

    public int ucId;

    public int hasNextPage;

    public ForumReadMemory() {
    }

    /**
     * Reads in writeToParcel's order, with lastTime as the only long; reading it as an int would
     * misread ucId and hasNextPage.
     */
    ForumReadMemory(Parcel in) {
        tid = in.readInt();
        pid = in.readInt();
        top = in.readInt();
        lastTime = in.readLong();
        ucId = in.readInt();
        hasNextPage = in.readInt();
    }

    /**
     * Reads the fields from json under their own names; returns null for null json.
     */
    public static ForumReadMemory parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        ForumReadMemory o = new ForumReadMemory();
        // Missing keys give 0 instead of throwing.
        o.tid = json.optInt("tid");
        o.pid = json.optInt("pid");
        o.top = json.optInt("top");
        o.lastTime = json.optLong("lastTime");
        o.ucId = json.optInt("ucId");
        // hasNextPage stays an int as sent, not a boolean, so callers compare it as a number.
        o.hasNextPage = json.optInt("hasNextPage");
        return o;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes in the order ForumReadMemory(Parcel) reads.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(tid);
        dest.writeInt(pid);
        dest.writeInt(top);
        dest.writeLong(lastTime);
        dest.writeInt(ucId);
        dest.writeInt(hasNextPage);
    }
}
