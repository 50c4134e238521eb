/*
 * Adds a distance to the shared group fields for search results, parsed and parcelled after the
 * base fields, and builds a list straight from a JSON array.
 */
package cn.brivovia.im.biz.group.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
/**
 * A group found by a search.
 */
public class SearchGroupInfo extends BaseGroupInfo {
    /**
     * 0 when the JSON has no distance key.
     */
    public int distance;

    public SearchGroupInfo() {
    }

    protected SearchGroupInfo(Parcel in) {
        super(in);
        // Read after the base fields because writeToParcel writes distance last.
        distance = in.readInt();
    }

    /** Reads the fields of the same names from a JSON object. */
    protected void readJson(JSONObject json) {
        super.readJson(json);
        distance = json.optInt("distance", distance);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(distance);
    }

    public static final Parcelable.Creator<SearchGroupInfo> CREATOR = new Parcelable.Creator<SearchGroupInfo>() {
        @Override
        public SearchGroupInfo createFromParcel(Parcel source) {
            return new SearchGroupInfo(source);
        }

        @Override
        public SearchGroupInfo[] newArray(int size) {
            return new SearchGroupInfo[size];
        }

    };

    public static ArrayList<SearchGroupInfo> fromJsonArray(JSONArray array) {
        ArrayList<SearchGroupInfo> list = new ArrayList<SearchGroupInfo>();
        // Unlike the data.list factories, this takes the array itself; a null array gives an empty
        // list.
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                // Entries that are not objects are skipped.
                if (item != null) {
                    // Each entry gets a fresh object, so its readJson fallbacks start from
                    // defaults.
                    SearchGroupInfo info = new SearchGroupInfo();
                    info.readJson(item);
                    list.add(info);
                }
            }
        }
        return list;
    }
}
