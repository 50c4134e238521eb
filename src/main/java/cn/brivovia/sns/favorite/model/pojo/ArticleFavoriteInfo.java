/*
 * Turns the article entries of a favourite list into parcelable objects. parse reads each JSON
 * object and prefers a top-level field, falling back to the same field inside "ext". writeToParcel
 * and the Parcel constructor write and read the seven string fields in one fixed order, which lets
 * CREATOR rebuild an equal object from a parcel.
 */
package cn.brivovia.sns.favorite.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A favourited article (a web page): title, summary, tag, picture and its address.
 */
public class ArticleFavoriteInfo implements Parcelable {

    public String favoriteId;
    public String resourceId;
    public String resourceUrl;
    public String title;
    public String summary;
    public String tag;
    public String logoUrl;

    public ArticleFavoriteInfo() {
    }

    /** One item per object of the array; an empty list for null. Values may sit in "ext". */
    public static ArrayList<ArticleFavoriteInfo> parse(JSONArray array) {
        ArrayList<ArticleFavoriteInfo> list = new ArrayList<>();
        if (array == null) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            // Entries that are not JSON objects are skipped, so the result can be shorter than the
            // array.
            if (item == null) {
                continue;
            }
            // A missing ext is replaced by an empty object, so the fallback lookups below need no
            // null checks.
            JSONObject ext = item.optJSONObject("ext");
            if (ext == null) {
                ext = new JSONObject();
            }
            ArticleFavoriteInfo info = new ArticleFavoriteInfo();
            info.favoriteId = item.optString("favoriteId");
            info.resourceId = item.optString("resourceId");
            // resourceUrl falls back twice: first the top level, then ext, then resourceId. For
            // example, {"resourceId":"a1"} with no url anywhere gives resourceUrl "a1".
            info.resourceUrl = item.optString("resourceUrl", ext.optString("resourceUrl", info.resourceId));
            // The other text fields fall back to ext and then to an empty string, since the
            // one-argument optString never returns null for a missing key.
            info.title = item.optString("title", ext.optString("title"));
            info.summary = item.optString("summary", ext.optString("summary"));
            info.tag = item.optString("tag", ext.optString("tag"));
            info.logoUrl = item.optString("logoUrl", ext.optString("logoUrl"));
            list.add(info);
        }
        return list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor field for field; a
        // new field has to go into the same place in both.
        dest.writeString(favoriteId);
        dest.writeString(resourceId);
        dest.writeString(resourceUrl);
        dest.writeString(title);
        dest.writeString(summary);
        dest.writeString(tag);
        dest.writeString(logoUrl);
    }

    /**
     * Reads the strings back in exactly the order writeToParcel wrote them.
     */
    protected ArticleFavoriteInfo(Parcel in) {
        favoriteId = in.readString();
        resourceId = in.readString();
        resourceUrl = in.readString();
        title = in.readString();
        summary = in.readString();
        tag = in.readString();
        logoUrl = in.readString();
    }

    public static final Creator<ArticleFavoriteInfo> CREATOR = new Creator<ArticleFavoriteInfo>() {
        @Override
        public ArticleFavoriteInfo createFromParcel(Parcel in) {
            return new ArticleFavoriteInfo(in);
        }

        @Override
        public ArticleFavoriteInfo[] newArray(int size) {
            return new ArticleFavoriteInfo[size];
        }
    };
}
