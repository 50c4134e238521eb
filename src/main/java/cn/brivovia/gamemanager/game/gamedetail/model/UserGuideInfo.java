/*
 * Guide entry holding only a title, built from JSON by parse and carried as a Parcelable. The
 * array form of parse runs the single-object form on each element and keeps the results that are
 * not null.
 */
package cn.brivovia.gamemanager.game.gamedetail.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserGuideInfo implements Parcelable {
    public String title;

    public UserGuideInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
    }

    protected UserGuideInfo(Parcel in) {
        this.title = in.readString();
    }

    public static final Creator<UserGuideInfo> CREATOR = new UserGuideInfoCreator();

    public static UserGuideInfo parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        UserGuideInfo userGuideInfo = new UserGuideInfo();
        // optString yields "" when "title" is missing, so title is never null after parsing.
        userGuideInfo.title = json.optString("title");
        return userGuideInfo;
    }

    /**
     * Returns null, not an empty list, when the array is null or empty or when no element is a
     * JSON object; elements that are not objects are skipped, so the list can be shorter than the
     * array.
     */
    public static ArrayList<UserGuideInfo> parse(JSONArray array) {
        if (array == null || array.length() == 0) {
            return null;
        }
        ArrayList<UserGuideInfo> guideInfoList = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject jsonObject = array.optJSONObject(i);
            UserGuideInfo item = parse(jsonObject);
            if (item != null)
                guideInfoList.add(item);
        }
        return guideInfoList.size() > 0 ? guideInfoList : null;
    }
}
