/*
 * Parses the relation block between the viewer and a shown user and carries it as a Parcelable.
 * parse checks the block through Result, then parseData copies three integers; the parcel methods
 * write and read them in the order follow, blacklist, fans.
 */
package cn.brivovia.sns.user.info.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.library.network.net.model.Result;
import org.json.JSONObject;

/**
 * How I relate to the user shown: follow and blacklist state, and the user's fan count.
 */
public class UserRelationInfo implements Parcelable {

    public int followStatus;
    public int blacklistStatus;
    public int fansCount;

    public UserRelationInfo() {
    }

    /** From a result block; null for null input or a failed result. */
    public static UserRelationInfo parse(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        Result result = new Result(jsonObject.toString());
        // Also gives null when data is present but is not a JSON object.
        if (!result.checkResult() || !(result.getData() instanceof JSONObject)) {
            return null;
        }
        return parseData((JSONObject) result.getData());
    }

    static UserRelationInfo parseData(JSONObject data) {
        UserRelationInfo info = new UserRelationInfo();
        // Missing keys read as 0, so {"fansCount":12} gives follow and blacklist status 0 and a
        // fansCount of 12.
        info.followStatus = data.optInt("followStatus");
        info.blacklistStatus = data.optInt("blacklistStatus");
        info.fansCount = data.optInt("fansCount");
        return info;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must match the read order in the Parcel constructor.
        dest.writeInt(followStatus);
        dest.writeInt(blacklistStatus);
        dest.writeInt(fansCount);
    }

    protected UserRelationInfo(Parcel in) {
        followStatus = in.readInt();
        blacklistStatus = in.readInt();
        fansCount = in.readInt();
    }

    public static final Creator<UserRelationInfo> CREATOR = new Creator<UserRelationInfo>() {
        @Override
        public UserRelationInfo createFromParcel(Parcel in) {
            return new UserRelationInfo(in);
        }

        @Override
        public UserRelationInfo[] newArray(int size) {
            return new UserRelationInfo[size];
        }
    };
}
