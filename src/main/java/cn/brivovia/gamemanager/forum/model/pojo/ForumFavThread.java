/*
 * Holds the result of a favourite action on one thread: the thread id and a success flag. parse
 * builds it from JSON, and the Parcelable methods pass it between Android components. Both Parcel
 * methods must keep the same order, tid then result.
 */
package cn.brivovia.gamemanager.forum.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * 收藏结果
 */
public class ForumFavThread implements Parcelable {

    /**
     * Android finds this static CREATOR to rebuild the object through the Parcel constructor.
     */
    public static final Parcelable.Creator<ForumFavThread> CREATOR = new Creator<ForumFavThread>() {
        @Override
        public ForumFavThread createFromParcel(Parcel source) {
            return new ForumFavThread(source);
        }

        @Override
        public ForumFavThread[] newArray(int size) {
            return new ForumFavThread[size];
        }
    };

    public int tid;

    public boolean result;

    public ForumFavThread() {
    }

    /**
     * The boolean is stored as one byte; writeToParcel writes 1 or 0, and any nonzero byte reads
     * back as true.
     */
    ForumFavThread(Parcel in) {
        tid = in.readInt();
        result = in.readByte() != 0;
    }

    /**
     * Reads the fields from json under their own names; returns null for null json.
     */
    public static ForumFavThread parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        ForumFavThread o = new ForumFavThread();
        o.tid = json.optInt("tid");
        // A missing "result" key gives false.
        o.result = json.optBoolean("result");
        return o;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes in the order ForumFavThread(Parcel) reads.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(tid);
        dest.writeByte(result ? (byte) 1 : (byte) 0);
    }
}
