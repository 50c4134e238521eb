package cn.brivovia.library.network.net.widget;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The state (code and message) of one upload or one part of a combined request.
 */
public class RequestResult implements Parcelable {

    public int code;
    public String msg;

    public RequestResult() {
    }

    protected RequestResult(Parcel in) {
        code = in.readInt();
        msg = in.readString();
    }

    /** Whether the server answered with the success code 2000000. */
    public boolean isSuccess() {
        return code == 2000000;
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

    public static final Creator<RequestResult> CREATOR = new Creator<RequestResult>() {
        @Override
        public RequestResult createFromParcel(Parcel in) {
            return new RequestResult(in);
        }

        @Override
        public RequestResult[] newArray(int size) {
            return new RequestResult[size];
        }
    };
}
