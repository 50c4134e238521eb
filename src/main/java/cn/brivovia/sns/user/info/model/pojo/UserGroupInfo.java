/*
 * Parses and parcels an object with no fields, so a non-null result only means the result block
 * checked out.
 */
package cn.brivovia.sns.user.info.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.library.network.net.model.Result;
import org.json.JSONObject;

/**
 * The chat group block of a user's home page; it carries nothing the pages read.
 */
public class UserGroupInfo implements Parcelable {


    public UserGroupInfo() {
    }

    /** From a result block; null for null input or a failed result. */
    public static UserGroupInfo parseUserGroupInfo(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        // Returns null for a failed check or for data that is not an object, and an empty instance
        // otherwise, so callers can tell the two cases apart.
        Result result = new Result(jsonObject.toString());
        if (!result.checkResult() || !(result.getData() instanceof JSONObject)) {
            return null;
        }
        return parseData((JSONObject) result.getData());
    }

    static UserGroupInfo parseData(JSONObject data) {
        // No keys are taken from data, so every instance is alike.
        UserGroupInfo info = new UserGroupInfo();
        return info;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Nothing is written here and the Parcel constructor reads nothing, so the two stay in step.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    protected UserGroupInfo(Parcel in) {
    }

    public static final Creator<UserGroupInfo> CREATOR = new Creator<UserGroupInfo>() {
        @Override
        public UserGroupInfo createFromParcel(Parcel in) {
            return new UserGroupInfo(in);
        }

        @Override
        public UserGroupInfo[] newArray(int size) {
            return new UserGroupInfo[size];
        }
    };
}
