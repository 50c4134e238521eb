/*
 * Carries one uploaded picture's key, uri, original uri, url and numeric aid. It is filled from
 * JSON through parse or restored from a Parcel through CREATOR and the package-private
 * constructor. The Parcel layout is four strings followed by one int, and the constructor and
 * writeToParcel must keep that order.
 */
package cn.brivovia.gamemanager.forum.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * 上传的图片
 */
public class ForumUploadFile implements Parcelable {

    public static final Parcelable.Creator<ForumUploadFile> CREATOR = new Creator<ForumUploadFile>() {
        @Override
        public ForumUploadFile createFromParcel(Parcel source) {
            return new ForumUploadFile(source);
        }

        @Override
        public ForumUploadFile[] newArray(int size) {
            return new ForumUploadFile[size];
        }
    };

    public String key;

    public String uri;

    public String originUri;

    public String url;

    public int aid;

    public ForumUploadFile() {
    }

    ForumUploadFile(Parcel in) {
        key = in.readString();
        uri = in.readString();
        originUri = in.readString();
        url = in.readString();
        // The int is read last because writeToParcel writes it last; reading it earlier would take
        // string data as the number and shift every later read.
        aid = in.readInt();
    }

    /**
     * Reads the fields from json under their own names; returns null for null json.
     */
    public static ForumUploadFile parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        ForumUploadFile o = new ForumUploadFile();
        o.key = json.optString("key");
        o.uri = json.optString("uri");
        o.originUri = json.optString("originUri");
        o.url = json.optString("url");
        // optInt gives 0 for a missing key and also converts a numeric string, so {"aid":"12"}
        // parses as 12.
        o.aid = json.optInt("aid");
        return o;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes in the order ForumUploadFile(Parcel) reads.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(uri);
        dest.writeString(originUri);
        dest.writeString(url);
        dest.writeInt(aid);
    }
}
