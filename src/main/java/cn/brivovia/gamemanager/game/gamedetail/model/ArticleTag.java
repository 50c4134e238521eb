/*
 * Models one article category of a game, with its id, name and page url, parsed from a JSON object
 * or array and carried through a Parcel. The array parser keeps only entries that are objects and
 * returns null rather than an empty list, so callers test for null. getTagName returns the
 * category name.
 */
package cn.brivovia.gamemanager.game.gamedetail.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * An article category of a game (its tab on the article page).
 */
public class ArticleTag implements Parcelable {
    public int cateId;
    public String cateName;
    public String url;

    public ArticleTag() {
    }

    /**
     * Reads an int and then two strings, the same order writeToParcel uses; a change on one side
     * must be mirrored on the other.
     */
    protected ArticleTag(Parcel in) {
        this.cateId = in.readInt();
        this.cateName = in.readString();
        this.url = in.readString();
    }

    /** Null for null input; absent keys give 0 or "". */
    public static ArticleTag parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        ArticleTag info = new ArticleTag();
        info.cateId = json.optInt("cateId");
        info.cateName = json.optString("cateName");
        info.url = json.optString("url");
        return info;
    }

    /** Null for a null or empty array or when no entry parses. */
    public static ArrayList<ArticleTag> parse(JSONArray array) {
        if (array == null || array.length() == 0) {
            return null;
        }
        ArrayList<ArticleTag> list = new ArrayList<ArticleTag>();
        // Non-object entries are skipped, so the result may be shorter than the array.
        for (int i = 0; i < array.length(); i++) {
            ArticleTag info = parse(array.optJSONObject(i));
            if (info != null) {
                list.add(info);
            }
        }
        return list.isEmpty() ? null : list;
    }

    /**
     * Returns cateName as it is, which is "" when parse found no cateName key.
     */
    public String getTagName() {
        return cateName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.cateId);
        dest.writeString(this.cateName);
        dest.writeString(this.url);
    }

    public static final Creator<ArticleTag> CREATOR = new ArticleTagCreator();
}
