/*
 * Holds one extension-entry item and turns server JSON into it. The wrapper method reads
 * data.list, the array method walks that array, and the single-object method fills each item.
 * Items travel between components as a Parcelable, and the Parcel constructor must read fields in
 * exactly the order writeToParcel writes them.
 */
package cn.brivovia.gamemanager.game.gamedetail.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 游戏扩展入口
 */
public class ExtensibilityEntrance implements Parcelable {

    public int itemId;
    public String logoUrl;
    public String title;
    public String summary;
    public String url;
    public String statId;

    public ExtensibilityEntrance() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.itemId);
        dest.writeString(this.logoUrl);
        dest.writeString(this.title);
        dest.writeString(this.summary);
        dest.writeString(this.url);
        dest.writeString(this.statId);
    }

    /**
     * Reads the int first and then the five strings in writeToParcel's order; adding a field means
     * adding it at the same position in both methods.
     */
    protected ExtensibilityEntrance(Parcel in) {
        this.itemId = in.readInt();
        this.logoUrl = in.readString();
        this.title = in.readString();
        this.summary = in.readString();
        this.url = in.readString();
        this.statId = in.readString();
    }

    public static final Creator<ExtensibilityEntrance> CREATOR = new ExtensibilityEntranceCreator();

    /**
     * Missing keys do not fail: optInt gives 0 and optString gives an empty string, so only a null
     * object yields null.
     */
    public static ExtensibilityEntrance parse(JSONObject jsonObject) {
        if (jsonObject == null) return null;
        ExtensibilityEntrance newInfo = new ExtensibilityEntrance();
        newInfo.itemId = jsonObject.optInt("itemId");
        newInfo.logoUrl = jsonObject.optString("logoUrl");
        newInfo.title = jsonObject.optString("title");
        newInfo.summary = jsonObject.optString("summary");
        newInfo.url = jsonObject.optString("url");
        newInfo.statId = jsonObject.optString("statId");
        return newInfo;
    }

    /**
     * Returns null rather than an empty list for a null array, an empty array, or an array with no
     * object elements. For example, [1, "x"] gives null for each optJSONObject call, so nothing is
     * added.
     */
    public static ArrayList<ExtensibilityEntrance> parse(JSONArray jsonArray) {
        ArrayList<ExtensibilityEntrance> resultList = null;
        if (jsonArray != null && jsonArray.length() != 0) {
            resultList = new ArrayList<ExtensibilityEntrance>();
            for (int i = 0; i < jsonArray.length(); i++) {
                ExtensibilityEntrance info = parse(jsonArray.optJSONObject(i));
                if (info != null) {
                    resultList.add(info);
                }
            }
            // An empty result is collapsed to null, so callers test only for null.
            if (resultList == null || resultList.size() <= 0) {
                resultList = null;
            }
        }
        return resultList;
    }

    /**
     * Expects the shape {"data": {"list": [...]}}. A null object or a missing data object returns
     * null without parsing.
     */
    public static ArrayList<ExtensibilityEntrance> getGameScalableEntranceListByJSONObject(JSONObject jsonObject) {
        ArrayList<ExtensibilityEntrance> gameScalableEntranceList = null;
        if (jsonObject != null && jsonObject.optJSONObject("data") != null) {
            gameScalableEntranceList = ExtensibilityEntrance.parse(jsonObject.optJSONObject("data").optJSONArray("list"));
        }
        return gameScalableEntranceList;
    }
}
