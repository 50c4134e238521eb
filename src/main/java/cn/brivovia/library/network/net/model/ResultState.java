/*
 * Carries an answer's code and message through a Bundle; success is judged by
 * Result.checkResultByCode on the code alone.
 */
package cn.brivovia.library.network.net.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The state part of a Result (code and message), carried in result Bundles.
 */
public class ResultState implements Parcelable {

    public int code;
    public String msg;

    public ResultState() {
    }

    /**
     * Reads code and then msg, the order writeToParcel writes them; changing one order without the
     * other would mix up the fields.
     */
    protected ResultState(Parcel in) {
        code = in.readInt();
        msg = in.readString();
    }

    public boolean isSuccess() {
        return Result.checkResultByCode(code);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
        dest.writeString(msg);
    }

    public static final Creator<ResultState> CREATOR = new Creator<ResultState>() {
        @Override
        public ResultState createFromParcel(Parcel in) {
            return new ResultState(in);
        }

        @Override
        public ResultState[] newArray(int size) {
            return new ResultState[size];
        }
    };
}
