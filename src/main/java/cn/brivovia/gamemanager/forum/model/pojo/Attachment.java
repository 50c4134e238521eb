/*
 * Holds one attachment of a post: its id, picture address, thumbnail address and picture flag.
 * parse and parseList build it from JSON, and the Parcelable methods pass it between Android
 * components. The Parcel constructor and writeToParcel must keep the same field order: aid, aurl,
 * asurl, isImage.
 */
package cn.brivovia.gamemanager.forum.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;
import java.util.ArrayList;
import org.json.JSONArray;

/**
 * 帖子附件
 */
public class Attachment implements Parcelable {

    /**
     * Android looks up the static CREATOR field to rebuild a Parcelable; it goes through the
     * Parcel constructor.
     */
    public static final Parcelable.Creator<Attachment> CREATOR = new Creator<Attachment>() {
        @Override
        public Attachment createFromParcel(Parcel source) {
            return new Attachment(source);
        }

        @Override
        public Attachment[] newArray(int size) {
            return new Attachment[size];
        }
    };

    public int aid;

    /** 图片地址 */
    public String aurl;

    /** 缩略图地址 */
    public String asurl;

    /** 1 for a picture */
    public int isImage;

    public Attachment() {
    }

    /**
     * Must read in the exact order writeToParcel writes; swapping two reads would mix up the
     * fields, for example aurl and asurl.
     */
    Attachment(Parcel in) {
        aid = in.readInt();
        aurl = in.readString();
        asurl = in.readString();
        isImage = in.readInt();
    }

    /**
     * Reads the fields from json under their own names; returns null for null json.
     */
    public static Attachment parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        Attachment o = new Attachment();
        // Missing keys give 0 or "" instead of throwing, so a partial object still parses.
        o.aid = json.optInt("aid");
        o.aurl = json.optString("aurl");
        o.asurl = json.optString("asurl");
        o.isImage = json.optInt("isImage");
        return o;
    }

    /**
     * Parses each object of the array; a null array gives an empty list.
     */
    public static ArrayList<Attachment> parseList(JSONArray array) {
        ArrayList<Attachment> list = new ArrayList<Attachment>();
        if (array == null) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            // optJSONObject gives null for an element that is not an object; parse then returns
            // null and the element is skipped.
            Attachment item = parse(array.optJSONObject(i));
            if (item != null) {
                list.add(item);
            }
        }
        return list;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no special contents to report.
        return 0;
    }

    /**
     * Writes in the order Attachment(Parcel) reads.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(aid);
        dest.writeString(aurl);
        dest.writeString(asurl);
        dest.writeInt(isImage);
    }
}
