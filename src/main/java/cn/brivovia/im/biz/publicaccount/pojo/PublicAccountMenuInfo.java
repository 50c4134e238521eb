/*
 * Holds one menu entry (id, name, type, url) and carries it through JSON and a Parcel. readJson
 * fills the fields from an object, and the Parcel constructor and writeToParcel share one field
 * order.
 */
package cn.brivovia.im.biz.publicaccount.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
/**
 * A menu entry of a public account's chat.
 */
public class PublicAccountMenuInfo implements Parcelable {
    public int id;
    public String name;
    public int type;
    public String url;

    public PublicAccountMenuInfo() {
    }

    protected PublicAccountMenuInfo(Parcel in) {
        // Reads in the order writeToParcel writes: int, string, int, string. A change to either
        // method must be matched in the other.
        id = in.readInt();
        name = in.readString();
        type = in.readInt();
        url = in.readString();
    }

    /** Reads the fields of the same names from a JSON object. */
    protected void readJson(JSONObject json) {
        // A missing id or type keeps the current value. A missing or null name or url keeps the
        // current string rather than becoming "null".
        id = json.optInt("id", id);
        name = json.isNull("name") ? name : json.optString("name");
        type = json.optInt("type", type);
        url = json.isNull("url") ? url : json.optString("url");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeInt(type);
        dest.writeString(url);
    }

    public static final Parcelable.Creator<PublicAccountMenuInfo> CREATOR = new Parcelable.Creator<PublicAccountMenuInfo>() {
        @Override
        public PublicAccountMenuInfo createFromParcel(Parcel source) {
            return new PublicAccountMenuInfo(source);
        }

        @Override
        public PublicAccountMenuInfo[] newArray(int size) {
            return new PublicAccountMenuInfo[size];
        }

    };

}
