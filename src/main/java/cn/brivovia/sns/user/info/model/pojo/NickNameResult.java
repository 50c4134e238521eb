/*
 * Holds the answer to a nickname change and can travel between components as a Parcelable. parse
 * checks the result block, and parseData reads its data object.
 */
package cn.brivovia.sns.user.info.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.library.network.net.model.Result;
import org.json.JSONObject;

/**
 * Answer of a nickname change: the name now in force and its audit state (1 passed).
 */
public class NickNameResult implements Parcelable {

    public String userName;
    public int auditStatus;

    public NickNameResult() {
    }

    /** From a result block; null for null input or a failed result. */
    public static NickNameResult parse(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        // The object is turned back into text so Result can read it. A failed check, or data that
        // is not a JSON object, gives null.
        Result result = new Result(jsonObject.toString());
        if (!result.checkResult() || !(result.getData() instanceof JSONObject)) {
            return null;
        }
        return parseData((JSONObject) result.getData());
    }

    static NickNameResult parseData(JSONObject data) {
        NickNameResult info = new NickNameResult();
        // Missing keys give an empty userName and an auditStatus of 0, as optString and optInt do.
        info.userName = data.optString("userName");
        info.auditStatus = data.optInt("auditStatus");
        return info;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor: name first, then status.
        dest.writeString(userName);
        dest.writeInt(auditStatus);
    }

    protected NickNameResult(Parcel in) {
        userName = in.readString();
        auditStatus = in.readInt();
    }

    public static final Creator<NickNameResult> CREATOR = new Creator<NickNameResult>() {
        @Override
        public NickNameResult createFromParcel(Parcel in) {
            return new NickNameResult(in);
        }

        @Override
        public NickNameResult[] newArray(int size) {
            return new NickNameResult[size];
        }
    };
}
