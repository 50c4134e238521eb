/*
 * Holds the reward of one finished task, read from JSON by parse and carried between components as
 * a Parcelable.
 */
package cn.brivovia.gamemanager.home.usercenter.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * A finished task whose reward the server reports; id is the task.
 */
public class TaskRewardInfo implements Parcelable {
    /**
     * Task id; 0 when the JSON has no "id", since optInt falls back to 0.
     */
    public int id;
    public String name;
    public int rewardCoin;

    /**
     * Reads the fields from json under their own names; returns null for null json.
     */
    public static TaskRewardInfo parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        TaskRewardInfo o = new TaskRewardInfo();
        o.id = json.optInt("id");
        o.name = json.optString("name");
        o.rewardCoin = json.optInt("rewardCoin");
        return o;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as id, name, rewardCoin; createFromParcel reads in the same order, so a field
        // added to one must go at the same place in the other.
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeInt(rewardCoin);
    }

    public static final Creator<TaskRewardInfo> CREATOR = new Creator<TaskRewardInfo>() {
        @Override
        public TaskRewardInfo createFromParcel(Parcel in) {
            TaskRewardInfo o = new TaskRewardInfo();
            o.id = in.readInt();
            o.name = in.readString();
            o.rewardCoin = in.readInt();
            return o;
        }

        @Override
        public TaskRewardInfo[] newArray(int size) {
            return new TaskRewardInfo[size];
        }
    };
}
