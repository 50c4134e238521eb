/*
 * Parses the voice introduction block and carries it as a Parcelable; parseUserVoiceInfo checks
 * the block through Result, and parseData copies the address and the hide flag.
 */
package cn.brivovia.sns.user.info.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.library.network.net.model.Result;
import org.json.JSONObject;

/**
 * The voice introduction of a user: its address; isClosed hides it.
 */
public class UserVoiceInfo implements Parcelable {

    public String url;
    public boolean isClosed;

    public UserVoiceInfo() {
    }

    /** From a result block; null for null input or a failed result. */
    public static UserVoiceInfo parseUserVoiceInfo(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        Result result = new Result(jsonObject.toString());
        if (!result.checkResult() || !(result.getData() instanceof JSONObject)) {
            return null;
        }
        return parseData((JSONObject) result.getData());
    }

    static UserVoiceInfo parseData(JSONObject data) {
        UserVoiceInfo info = new UserVoiceInfo();
        // Missing keys give an empty url and an isClosed of false, so a block without "isClosed"
        // is treated as shown.
        info.url = data.optString("url");
        info.isClosed = data.optBoolean("isClosed");
        return info;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        // The flag is one byte, 1 for closed; the order must match the Parcel constructor.
        dest.writeByte((byte) (isClosed ? 1 : 0));
    }

    protected UserVoiceInfo(Parcel in) {
        url = in.readString();
        // Any nonzero byte reads as closed.
        isClosed = in.readByte() != 0;
    }

    public static final Creator<UserVoiceInfo> CREATOR = new Creator<UserVoiceInfo>() {
        @Override
        public UserVoiceInfo createFromParcel(Parcel in) {
            return new UserVoiceInfo(in);
        }

        @Override
        public UserVoiceInfo[] newArray(int size) {
            return new UserVoiceInfo[size];
        }
    };
}
