/*
 * Carries the outcome of an approval (success flag, state code, message) across parcels. The
 * parcel constructor reads the fields in the same order that writeToParcel writes them, and
 * CREATOR rebuilds instances only through that constructor.
 */
package cn.brivovia.guild.biz.management.todo.adapter;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The outcome of an approval as the approve message answers it under "response_bean".
 */
public class ResponseBean implements Parcelable {

    public boolean isSuccess;
    public int code;
    public String msg;

    public ResponseBean(boolean isSuccess, int code, String msg) {
        this.isSuccess = isSuccess;
        this.code = code;
        this.msg = msg;
    }

    /**
     * The read order must match writeToParcel exactly; if a field is added to one side and not the
     * other, every later field is misread.
     */
    protected ResponseBean(Parcel in) {
        // The boolean travels as an int, and only 1 reads back as true, so any other value becomes
        // false.
        isSuccess = in.readInt() == 1;
        code = in.readInt();
        msg = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(isSuccess ? 1 : 0);
        dest.writeInt(code);
        dest.writeString(msg);
    }

    public static final Creator<ResponseBean> CREATOR = new Creator<ResponseBean>() {
        @Override
        public ResponseBean createFromParcel(Parcel in) {
            return new ResponseBean(in);
        }

        @Override
        public ResponseBean[] newArray(int size) {
            return new ResponseBean[size];
        }
    };
}
