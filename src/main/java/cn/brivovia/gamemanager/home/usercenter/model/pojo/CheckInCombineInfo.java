/*
 * Wraps the check-in state read back from a combined answer after a check-in. parse picks the
 * check-info part out of that answer and hands it to UserCenterInfo.parseCheckInfo. The Parcelable
 * methods carry a presence flag and then five fields of UserCheckInfo, so a null checkInInfo
 * survives the trip as null.
 */
package cn.brivovia.gamemanager.home.usercenter.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import cn.brivovia.library.network.net.dispatcher.CombineRequestFactory;

/**
 * The answer of a check-in: the check-in state read back after it.
 */
public class CheckInCombineInfo implements Parcelable {
    /**
     * Stays null when the Parcel's presence flag is 0.
     */
    public UserCenterInfo.UserCheckInfo checkInInfo;

    /**
     * Reads the check-in state from the check-info part ("7", CHECK_INFO - 1) of the combined
     * answer; returns null for null json.
     */
    public static CheckInCombineInfo parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        CheckInCombineInfo o = new CheckInCombineInfo();
        // The part's key is the request type minus one, as text; when that part is absent,
        // parseCheckInfo is given null.
        o.checkInInfo = UserCenterInfo.parseCheckInfo(json.optJSONObject(String.valueOf(CombineRequestFactory.RequestType.CHECK_INFO - 1)));
        return o;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A 1 or 0 flag goes first so the reader knows whether the five fields follow; without it
        // a null checkInInfo could not be told apart.
        dest.writeInt(checkInInfo != null ? 1 : 0);
        if (checkInInfo != null) {
            // Field order is checkIn, checkInDays, rewardCoin, nextRewardCoin, activityUrl;
            // createFromParcel reads the same five in the same order.
            dest.writeInt(checkInInfo.checkIn ? 1 : 0);
            dest.writeInt(checkInInfo.checkInDays);
            dest.writeInt(checkInInfo.rewardCoin);
            dest.writeInt(checkInInfo.nextRewardCoin);
            dest.writeString(checkInInfo.activityUrl);
        }
    }

    public static final Creator<CheckInCombineInfo> CREATOR = new Creator<CheckInCombineInfo>() {
        @Override
        public CheckInCombineInfo createFromParcel(Parcel in) {
            CheckInCombineInfo o = new CheckInCombineInfo();
            // Only a non-zero flag builds a UserCheckInfo; otherwise nothing more is read.
            if (in.readInt() != 0) {
                o.checkInInfo = new UserCenterInfo.UserCheckInfo();
                o.checkInInfo.checkIn = in.readInt() != 0;
                o.checkInInfo.checkInDays = in.readInt();
                o.checkInInfo.rewardCoin = in.readInt();
                o.checkInInfo.nextRewardCoin = in.readInt();
                o.checkInInfo.activityUrl = in.readString();
            }
            return o;
        }

        @Override
        public CheckInCombineInfo[] newArray(int size) {
            return new CheckInCombineInfo[size];
        }
    };
}
