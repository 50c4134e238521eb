/*
 * Holds one reply notice, made of a title, a summary and a target location string. It is built
 * either from a JSON object by parse or rebuilt from a Parcel by CREATOR, which calls the
 * package-private Parcel constructor. That constructor and writeToParcel must stay in step, field
 * by field.
 */
package cn.brivovia.gamemanager.forum.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * 回复提醒
 */
public class ForumReplayMsg implements Parcelable {

    public static final Parcelable.Creator<ForumReplayMsg> CREATOR = new Creator<ForumReplayMsg>() {
        @Override
        public ForumReplayMsg createFromParcel(Parcel source) {
            return new ForumReplayMsg(source);
        }

        @Override
        public ForumReplayMsg[] newArray(int size) {
            return new ForumReplayMsg[size];
        }
    };

    public String title;

    public String summary;

    public String targetLocation;

    public ForumReplayMsg() {
    }

    /**
     * Reads the three strings in the exact order writeToParcel writes them; swapping two reads
     * would silently put the summary into title, with no error.
     */
    ForumReplayMsg(Parcel in) {
        title = in.readString();
        summary = in.readString();
        targetLocation = in.readString();
    }

    /**
     * Reads the fields from json under their own names; returns null for null json.
     */
    public static ForumReplayMsg parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        ForumReplayMsg o = new ForumReplayMsg();
        // optString yields an empty string, not null, when a key is absent, so parsed objects have
        // non-null text fields; objects from the no-arg constructor start with nulls.
        o.title = json.optString("title");
        o.summary = json.optString("summary");
        o.targetLocation = json.optString("targetLocation");
        return o;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes in the order ForumReplayMsg(Parcel) reads.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(summary);
        dest.writeString(targetLocation);
    }
}
