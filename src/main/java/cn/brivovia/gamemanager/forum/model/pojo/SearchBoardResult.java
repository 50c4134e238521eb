/*
 * Represents one board returned by a search: fid, game id, starUcid, type, name, image url, and
 * the favtimes and threads counts. parse(JSONObject) copies each field from its key of the same
 * name, and parse(JSONArray) applies that to every element and keeps only non-null results. The
 * Parcel constructor restores the fields in the order writeToParcel writes them: four ints, two
 * strings, two ints.
 */
package cn.brivovia.gamemanager.forum.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;
import java.util.ArrayList;
import org.json.JSONArray;

/**
 * 搜索到的版块
 */
public class SearchBoardResult implements Parcelable {

    public static final Parcelable.Creator<SearchBoardResult> CREATOR = new Creator<SearchBoardResult>() {
        @Override
        public SearchBoardResult createFromParcel(Parcel source) {
            return new SearchBoardResult(source);
        }

        @Override
        public SearchBoardResult[] newArray(int size) {
            return new SearchBoardResult[size];
        }
    };

    public int fid;

    public int gameId;

    public int starUcid;

    public int type;

    public String name;

    public String imageUrl;

    public int favtimes;

    public int threads;

    public SearchBoardResult() {
    }

    /**
     * A Parcel carries no names, so this order must match writeToParcel; reading name before type,
     * for instance, would read an int as string data.
     */
    SearchBoardResult(Parcel in) {
        fid = in.readInt();
        gameId = in.readInt();
        starUcid = in.readInt();
        type = in.readInt();
        name = in.readString();
        imageUrl = in.readString();
        favtimes = in.readInt();
        threads = in.readInt();
    }

    /**
     * Reads the fields from json under their own names; returns null for null json.
     */
    public static SearchBoardResult parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        SearchBoardResult o = new SearchBoardResult();
        o.fid = json.optInt("fid");
        o.gameId = json.optInt("gameId");
        o.starUcid = json.optInt("starUcid");
        o.type = json.optInt("type");
        // optString gives an empty string when name or imageUrl is absent, never null.
        o.name = json.optString("name");
        o.imageUrl = json.optString("imageUrl");
        o.favtimes = json.optInt("favtimes");
        o.threads = json.optInt("threads");
        return o;
    }

    /**
     * Parses each object of the array; a null array gives an empty list.
     */
    public static ArrayList<SearchBoardResult> parse(JSONArray array) {
        ArrayList<SearchBoardResult> list = new ArrayList<SearchBoardResult>();
        // Null input yields an empty list instead of null.
        if (array == null) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            // An element that is not an object gives null here and is left out, so an array of
            // three entries with one number among them yields two results.
            SearchBoardResult item = parse(array.optJSONObject(i));
            if (item != null) {
                list.add(item);
            }
        }
        return list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes in the order SearchBoardResult(Parcel) reads.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(fid);
        dest.writeInt(gameId);
        dest.writeInt(starUcid);
        dest.writeInt(type);
        dest.writeString(name);
        dest.writeString(imageUrl);
        dest.writeInt(favtimes);
        dest.writeInt(threads);
    }
}
