/*
 * Holds the title of one expert strategy article and builds it from a JSON object or array;
 * GameStrategyInfo reads these titles into its expert column. It travels through a Parcel as just
 * the title string, written and read in one step.
 */
package cn.brivovia.gamemanager.game.gamedetail.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * An entry of the "for experts" strategy list.
 */
public class AdvancedInfo implements Parcelable {
    public String title;

    public AdvancedInfo() {
    }

    /**
     * Reads the one string that writeToParcel writes; if a field is added, both sides must change
     * in step.
     */
    protected AdvancedInfo(Parcel in) {
        this.title = in.readString();
    }

    /** Null for null input; absent keys give 0 or "". */
    public static AdvancedInfo parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        AdvancedInfo info = new AdvancedInfo();
        info.title = json.optString("title");
        return info;
    }

    /** Null for a null or empty array or when no entry parses. */
    public static ArrayList<AdvancedInfo> parse(JSONArray array) {
        if (array == null || array.length() == 0) {
            return null;
        }
        ArrayList<AdvancedInfo> list = new ArrayList<AdvancedInfo>();
        // Entries that are not JSON objects come back null from optJSONObject and are skipped, so
        // the list can be shorter than the array: [{"title":"a"}, "x"] gives one entry.
        for (int i = 0; i < array.length(); i++) {
            AdvancedInfo info = parse(array.optJSONObject(i));
            if (info != null) {
                list.add(info);
            }
        }
        return list.isEmpty() ? null : list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
    }

    public static final Creator<AdvancedInfo> CREATOR = new AdvancedInfoCreator();
}
