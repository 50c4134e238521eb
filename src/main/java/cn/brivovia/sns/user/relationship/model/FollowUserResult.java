package cn.brivovia.sns.user.relationship.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Answer of a follow / unfollow / follow-status request: the server's code and message and the
 * follow state (0 none, 1 following, 2 followed by, 3 both; -1 when the request failed).
 */
public class FollowUserResult implements Parcelable {

    /** The server's success code. */
    public static final int CODE_SUCCESS = 2000000;

    public int code;
    public String msg;
    public int state;

    public FollowUserResult() {
    }

    public FollowUserResult(int code, String msg, int state) {
        this.code = code;
        this.msg = msg;
        this.state = state;
    }

    public int getFollowStatus() {
        return state;
    }

    public boolean isSuccess() {
        return code == CODE_SUCCESS;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
        dest.writeString(msg);
        dest.writeInt(state);
    }

    protected FollowUserResult(Parcel in) {
        code = in.readInt();
        msg = in.readString();
        state = in.readInt();
    }

    public static final Creator<FollowUserResult> CREATOR = new Creator<FollowUserResult>() {
        @Override
        public FollowUserResult createFromParcel(Parcel in) {
            return new FollowUserResult(in);
        }

        @Override
        public FollowUserResult[] newArray(int size) {
            return new FollowUserResult[size];
        }
    };
}
