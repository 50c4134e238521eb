/*
 * Parses the home page switch block through the same Result check as the other info blocks and
 * carries it as a Parcelable, though no field is read or written. parseUserHomeConfigInfo returns
 * null on null input or a failed check, and otherwise an empty instance from parseData.
 */
package cn.brivovia.sns.user.info.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.library.network.net.model.Result;
import org.json.JSONObject;

/**
 * The home page switch block of a user; it carries nothing the pages read.
 */
public class UserHomeConfigInfo implements Parcelable {


    public UserHomeConfigInfo() {
    }

    /** From a result block; null for null input or a failed result. */
    public static UserHomeConfigInfo parseUserHomeConfigInfo(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        Result result = new Result(jsonObject.toString());
        // Data that is present but not a JSON object also counts as a failure.
        if (!result.checkResult() || !(result.getData() instanceof JSONObject)) {
            return null;
        }
        return parseData((JSONObject) result.getData());
    }

    static UserHomeConfigInfo parseData(JSONObject data) {
        UserHomeConfigInfo info = new UserHomeConfigInfo();
        return info;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes nothing, so the Parcel constructor must read nothing; a field added to one must be
     * added to the other in the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    protected UserHomeConfigInfo(Parcel in) {
    }

    public static final Creator<UserHomeConfigInfo> CREATOR = new Creator<UserHomeConfigInfo>() {
        @Override
        public UserHomeConfigInfo createFromParcel(Parcel in) {
            return new UserHomeConfigInfo(in);
        }

        @Override
        public UserHomeConfigInfo[] newArray(int size) {
            return new UserHomeConfigInfo[size];
        }
    };
}
