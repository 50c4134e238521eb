package cn.brivovia.sns.user.relationship.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Answer of a blacklist add / cancel / status request: the server's code and message and the
 * blacklist state (0 none, 1 I block them, 2 they block me, 3 both; -1 when the request failed).
 */
public class BlacklistResult implements Parcelable {

    /** The server's success code. */
    public static final int CODE_SUCCESS = 2000000;

    public int code;
    public String msg;
    public int state;

    public BlacklistResult() {
    }

    public BlacklistResult(int code, String msg, int state) {
        this.code = code;
        this.msg = msg;
        this.state = state;
    }

    public int getBlacklistStatus() {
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

    protected BlacklistResult(Parcel in) {
        code = in.readInt();
        msg = in.readString();
        state = in.readInt();
    }

    public static final Creator<BlacklistResult> CREATOR = new Creator<BlacklistResult>() {
        @Override
        public BlacklistResult createFromParcel(Parcel in) {
            return new BlacklistResult(in);
        }

        @Override
        public BlacklistResult[] newArray(int size) {
            return new BlacklistResult[size];
        }
    };
}
