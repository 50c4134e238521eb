/*
 * Parses the remark block and carries its single string as a Parcelable; parse checks the block
 * through Result before parseData reads "remark".
 */
package cn.brivovia.sns.user.info.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.library.network.net.model.Result;
import org.json.JSONObject;

/**
 * The remark (private name) I gave the user shown.
 */
public class UserRemarkInfo implements Parcelable {

    public String remark;

    public UserRemarkInfo() {
    }

    /** From a result block; null for null input or a failed result. */
    public static UserRemarkInfo parse(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        Result result = new Result(jsonObject.toString());
        // A block whose data is not a JSON object returns null, the same as a failed check.
        if (!result.checkResult() || !(result.getData() instanceof JSONObject)) {
            return null;
        }
        return parseData((JSONObject) result.getData());
    }

    static UserRemarkInfo parseData(JSONObject data) {
        UserRemarkInfo info = new UserRemarkInfo();
        // A missing key gives an empty string rather than null.
        info.remark = data.optString("remark");
        return info;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads this one string back.
        dest.writeString(remark);
    }

    protected UserRemarkInfo(Parcel in) {
        remark = in.readString();
    }

    public static final Creator<UserRemarkInfo> CREATOR = new Creator<UserRemarkInfo>() {
        @Override
        public UserRemarkInfo createFromParcel(Parcel in) {
            return new UserRemarkInfo(in);
        }

        @Override
        public UserRemarkInfo[] newArray(int size) {
            return new UserRemarkInfo[size];
        }
    };
}
