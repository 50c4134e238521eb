package cn.brivovia.account.common;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Arguments handed from one account page to the next: a flag (arg1, 1 asks for a captcha) and a
 * text (data: a phone number, a message or JSON).
 */
public final class FragmentArgs implements Parcelable {
    public int arg1;
    public String data;

    public FragmentArgs() {
    }

    private FragmentArgs(Parcel in) {
        arg1 = in.readInt();
        data = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(arg1);
        dest.writeString(data);
    }

    public static final Creator<FragmentArgs> CREATOR = new Creator<FragmentArgs>() {
        @Override
        public FragmentArgs createFromParcel(Parcel in) {
            return new FragmentArgs(in);
        }

        @Override
        public FragmentArgs[] newArray(int size) {
            return new FragmentArgs[size];
        }
    };
}
