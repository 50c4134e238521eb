/*
 * Holds one game's outcome from a follow or unfollow answer, parsed from JSON or moved through a
 * Parcel as two ints in gameId, isSuccess order.
 */
package cn.brivovia.gamemanager.game.follow.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * The server's answer for one game of a follow or unfollow request: gameId and isSuccess (1 = done).
 */
public class FollowResult implements Parcelable {

    public int gameId;
    public int isSuccess;

    public FollowResult() {
    }

    protected FollowResult(Parcel in) {
        this.gameId = in.readInt();
        this.isSuccess = in.readInt();
    }

    /**
     * json must be non-null, since it is used at once without a check; missing keys give 0, so an
     * absent isSuccess counts as not done.
     */
    public static FollowResult parse(JSONObject json) {
        FollowResult result = new FollowResult();
        result.gameId = json.optInt("gameId");
        result.isSuccess = json.optInt("isSuccess");
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.gameId);
        dest.writeInt(this.isSuccess);
    }

    /**
     * Android looks up this field by name to rebuild FollowResult objects from a Parcel.
     */
    public static final Creator<FollowResult> CREATOR = new Creator<FollowResult>() {
        @Override
        public FollowResult createFromParcel(Parcel source) {
            return new FollowResult(source);
        }

        @Override
        public FollowResult[] newArray(int size) {
            return new FollowResult[size];
        }
    };
}
