/*
 * Reads a like count from a result-wrapped JSON section and carries it as a Parcelable holding one
 * int.
 */
package cn.brivovia.sns.user.info.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.library.stat.log.StatLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人中心 赞
 */
public class UserLikeInfo implements Parcelable {

    /**
     * 赞的数量
     */
    public int likeNum;

    /**
     * JSON key read from the result data to fill likeNum.
     */
    public static String KEY_PROPERTY_LIKE_NUM = "total";

    public UserLikeInfo() {
    }

    /**
     * Never returns null: likeNum stays 0 when the input is null, result.checkResult() is false,
     * or the data is not a JSON object. The payload is taken from getData() and parsed again from
     * its string form.
     */
    public static UserLikeInfo parseUserLikeInfo(JSONObject jsonObject) {
        UserLikeInfo userLikeInfo = new UserLikeInfo();
        if (jsonObject != null) {
            Result result = new Result(jsonObject.toString());
            if (result.checkResult()) {
                try {
                    JSONObject likeInfoObject = new JSONObject(result.getData().toString());
                    userLikeInfo.likeNum = likeInfoObject.optInt(KEY_PROPERTY_LIKE_NUM);
                } catch (JSONException e) {
                    StatLogger.logException(e);
                }
            }
        }
        return userLikeInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.likeNum);
    }

    protected UserLikeInfo(Parcel in) {
        this.likeNum = in.readInt();
    }

    public static final Creator<UserLikeInfo> CREATOR = new UserLikeInfoCreator();

}
