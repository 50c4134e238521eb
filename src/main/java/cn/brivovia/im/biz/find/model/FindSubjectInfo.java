/*
 * Holds one find-page subject, which is parsed from a JSON reply and passed through Bundles as a
 * Parcelable. parseList walks a reply's list array and fills a new instance for each entry through
 * readJson.
 */
package cn.brivovia.im.biz.find.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
/**
 * A subject of the find page: a picture that links to a page.
 */
public class FindSubjectInfo implements Parcelable {
    public long id;
    public int type;
    public String title;
    public String imageSrc;
    public String url;

    public FindSubjectInfo() {
    }

    protected FindSubjectInfo(Parcel in) {
        // Reads in exactly the order writeToParcel writes: a long, an int, then three strings.
        // Changing one side alone shifts every later field.
        id = in.readLong();
        type = in.readInt();
        title = in.readString();
        imageSrc = in.readString();
        url = in.readString();
    }

    /** Reads the fields of the same names from a JSON object. */
    protected void readJson(JSONObject json) {
        // Each field keeps its current value when its key is missing or JSON null. On a fresh
        // object, id and type therefore stay 0 and the strings stay null.
        id = json.optLong("id", id);
        type = json.optInt("type", type);
        title = json.isNull("title") ? title : json.optString("title");
        imageSrc = json.isNull("imageSrc") ? imageSrc : json.optString("imageSrc");
        url = json.isNull("url") ? url : json.optString("url");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeInt(type);
        dest.writeString(title);
        dest.writeString(imageSrc);
        dest.writeString(url);
    }

    public static final Parcelable.Creator<FindSubjectInfo> CREATOR = new Parcelable.Creator<FindSubjectInfo>() {
        @Override
        public FindSubjectInfo createFromParcel(Parcel source) {
            return new FindSubjectInfo(source);
        }

        @Override
        public FindSubjectInfo[] newArray(int size) {
            return new FindSubjectInfo[size];
        }

    };

    public String getUrl() {
        return url;
    }

    public String getImageSrc() {
        return imageSrc;
    }

    public String getTitle() {
        return title;
    }

    /** The subjects in data.list. */
    public static ArrayList<FindSubjectInfo> parseList(JSONObject data) {
        ArrayList<FindSubjectInfo> list = new ArrayList<FindSubjectInfo>();
        // A null data, or one without a list array, gives an empty list and never null.
        JSONArray array = data != null ? data.optJSONArray("list") : null;
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                // Entries that are not JSON objects are skipped, and the rest keep their order.
                // For example, list [{"id":5,"title":"A"}, 3] gives one subject with id 5, type 0,
                // title "A" and imageSrc null.
                if (item != null) {
                    FindSubjectInfo info = new FindSubjectInfo();
                    info.readJson(item);
                    list.add(info);
                }
            }
        }
        return list;
    }
}
