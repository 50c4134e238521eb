/*
 * Wraps a single message count that can be read from JSON and sent through a Parcel.
 */
package cn.brivovia.gamemanager.forum.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * 消息数
 */
public class ForumMsgCount implements Parcelable {

    /**
     * Android finds this static CREATOR to rebuild the object through the Parcel constructor.
     */
    public static final Parcelable.Creator<ForumMsgCount> CREATOR = new Creator<ForumMsgCount>() {
        @Override
        public ForumMsgCount createFromParcel(Parcel source) {
            return new ForumMsgCount(source);
        }

        @Override
        public ForumMsgCount[] newArray(int size) {
            return new ForumMsgCount[size];
        }
    };

    public int count;

    public ForumMsgCount() {
    }

    ForumMsgCount(Parcel in) {
        count = in.readInt();
    }

    /**
     * Reads the fields from json under their own names; returns null for null json.
     */
    public static ForumMsgCount parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        ForumMsgCount o = new ForumMsgCount();
        // A missing "count" key gives 0, the same value as an empty count.
        o.count = json.optInt("count");
        return o;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes in the order ForumMsgCount(Parcel) reads.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(count);
    }
}
