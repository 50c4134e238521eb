package cn.brivovia.gamemanager.forum.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * 地址模板
 */
public class UrlList implements Parcelable {

    public static final Parcelable.Creator<UrlList> CREATOR = new Creator<UrlList>() {
        @Override
        public UrlList createFromParcel(Parcel source) {
            return new UrlList(source);
        }

        @Override
        public UrlList[] newArray(int size) {
            return new UrlList[size];
        }
    };

    /** avatar url prefix, the ucid follows */
    public String avatar;

    public UrlList() {
    }

    UrlList(Parcel in) {
        avatar = in.readString();
    }

    /**
     * Reads the fields from json under their own names; returns null for null json.
     */
    public static UrlList parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        UrlList o = new UrlList();
        o.avatar = json.optString("avatar");
        return o;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes in the order UrlList(Parcel) reads.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(avatar);
    }
}
