/*
 * Carries the server's suggested voice text and can travel in a Bundle as a Parcelable.
 * parseUserDefaultInfo validates the result block before parseData reads it.
 */
package cn.brivovia.sns.user.info.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.library.network.net.model.Result;
import org.json.JSONObject;

/**
 * Texts the server suggests where a user has filled nothing in (the voice hint).
 */
public class UserDefaultInfo implements Parcelable {

    public String voice;

    public UserDefaultInfo() {
    }

    /** From a result block; null for null input or a failed result. */
    public static UserDefaultInfo parseUserDefaultInfo(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        // Result re-reads the object's text. A failed check, or data that is not a JSON object,
        // yields null rather than an empty instance.
        Result result = new Result(jsonObject.toString());
        if (!result.checkResult() || !(result.getData() instanceof JSONObject)) {
            return null;
        }
        return parseData((JSONObject) result.getData());
    }

    static UserDefaultInfo parseData(JSONObject data) {
        UserDefaultInfo info = new UserDefaultInfo();
        // A missing voice key becomes an empty string, not null.
        info.voice = data.optString("voice");
        return info;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The one string written here is the one string the Parcel constructor reads back.
        dest.writeString(voice);
    }

    protected UserDefaultInfo(Parcel in) {
        voice = in.readString();
    }

    public static final Creator<UserDefaultInfo> CREATOR = new Creator<UserDefaultInfo>() {
        @Override
        public UserDefaultInfo createFromParcel(Parcel in) {
            return new UserDefaultInfo(in);
        }

        @Override
        public UserDefaultInfo[] newArray(int size) {
            return new UserDefaultInfo[size];
        }
    };
}
