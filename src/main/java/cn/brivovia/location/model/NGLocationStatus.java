/*
 * Carries a status code and a message, written to and read back from a Parcel as an int followed
 * by a string. CREATOR rebuilds an instance through the two-argument constructor.
 */
package cn.brivovia.location.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Status of a location fix: code 0 is success, with a message for any other code.
 */
public class NGLocationStatus implements Parcelable {
    public int statusCode;
    public String statusMsg;

    public NGLocationStatus() {
    }

    public NGLocationStatus(int statusCode, String statusMsg) {
        this.statusCode = statusCode;
        this.statusMsg = statusMsg;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is the format: the int first, then the string, and createFromParcel below
        // reads them in the same order.
        dest.writeInt(statusCode);
        dest.writeString(statusMsg);
    }

    public static final Creator<NGLocationStatus> CREATOR = new Creator<NGLocationStatus>() {
        @Override
        public NGLocationStatus createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so readInt runs before readString and
            // matches the write order.
            return new NGLocationStatus(in.readInt(), in.readString());
        }

        @Override
        public NGLocationStatus[] newArray(int size) {
            return new NGLocationStatus[size];
        }
    };
}
