/*
 * Holds one name/value pair from a video's "header" array, built from JSON or restored from a
 * Parcel.
 */
package cn.brivovia.gamemanager.video.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * An HTTP header sent with the video request.
 */
public class Header implements Parcelable {
    public String name;
    public String value;

    public Header() {
    }

    Header(JSONObject obj) {
        // Missing keys become empty strings, so a header can end up with an empty name.
        name = obj.optString("name");
        value = obj.optString("value");
    }

    protected Header(Parcel in) {
        // Must match writeToParcel's order: name first, then value.
        name = in.readString();
        value = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(value);
    }

    public static final Creator<Header> CREATOR = new Creator<Header>() {
        public Header createFromParcel(Parcel in) {
            return new Header(in);
        }

        public Header[] newArray(int size) {
            return new Header[size];
        }
    };
}
