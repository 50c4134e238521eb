/*
 * Turns the feed entries of a favourite list into objects. The array parse keeps each JSON object
 * and passes it to the single-item parse. That method reads the top-level fields, the optional ext
 * block (publish type, video, guide link, and share info through fastjson) and the author.
 * Parceling also goes through fastjson: writeToParcel writes the whole object as one JSON string
 * and CREATOR parses it back, so a parcel carries whatever fastjson serialises and restores.
 */
package cn.brivovia.sns.favorite.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.sns.feed.model.pojo.TopicShareInfo;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A favourited feed as the favourite list returns it: the saved summary, pictures, author and the
 * "ext" block written when it was added (publish type, video, guide link, share target).
 */
public class FeedFavoriteInfo implements Parcelable {

    public String favoriteId;
    public String resourceId;
    public String summary;
    public List<String> photos;
    public long createTime;
    public int publishType;
    public String videoUrl;
    public String videoRemoteUrl;
    public String guideUrl;
    public TopicShareInfo shareInfo;
    public AuthorInfo authorInfo;

    /** The author of a favourited feed. */
    public static class AuthorInfo {
        public long authorId;
        public String name;
        public String logoUrl;
    }

    public FeedFavoriteInfo() {
    }

    /** One item per object of the array; an empty list for null. */
    public static ArrayList<FeedFavoriteInfo> parse(JSONArray array) {
        ArrayList<FeedFavoriteInfo> list = new ArrayList<>();
        if (array == null) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            // Entries that are not JSON objects are skipped.
            if (item != null) {
                list.add(parse(item));
            }
        }
        return list;
    }

    static FeedFavoriteInfo parse(JSONObject item) {
        FeedFavoriteInfo info = new FeedFavoriteInfo();
        info.favoriteId = item.optString("favoriteId");
        info.resourceId = item.optString("resourceId");
        info.summary = item.optString("summary");
        info.createTime = item.optLong("createTime");
        JSONArray photos = item.optJSONArray("photos");
        // photos is never null after parse; it is an empty list when the key is absent, so callers
        // can iterate it directly.
        info.photos = new ArrayList<>();
        if (photos != null) {
            for (int i = 0; i < photos.length(); i++) {
                info.photos.add(photos.optString(i));
            }
        }
        JSONObject ext = item.optJSONObject("ext");
        // Without ext, publishType stays 0 and the video, guide and share fields stay null.
        if (ext != null) {
            info.publishType = ext.optInt("publishType");
            // Passing null as the fallback keeps absent values null here. summary above is
            // different: the one-argument optString makes a missing value an empty string.
            info.videoUrl = ext.optString("videoUrl", null);
            info.videoRemoteUrl = ext.optString("videoRemoteUrl", null);
            info.guideUrl = ext.optString("guideUrl", null);
            JSONObject share = ext.optJSONObject("shareInfo");
            if (share != null) {
                info.shareInfo = JSON.parseObject(share.toString(), TopicShareInfo.class);
            }
        }
        JSONObject author = item.optJSONObject("authorInfo");
        // authorInfo is never null after parse. When the item has no authorInfo object, only
        // authorId is taken from the top level, and name and logoUrl stay null.
        info.authorInfo = new AuthorInfo();
        if (author != null) {
            info.authorInfo.authorId = author.optLong("authorId");
            info.authorInfo.name = author.optString("name");
            info.authorInfo.logoUrl = author.optString("logoUrl");
        } else {
            info.authorInfo.authorId = item.optLong("authorId");
        }
        return info;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The whole object, nested author and share info included, goes out as a single JSON
        // string; CREATOR must read it back with the same class.
        dest.writeString(JSON.toJSONString(this));
    }

    public static final Creator<FeedFavoriteInfo> CREATOR = new Creator<FeedFavoriteInfo>() {
        @Override
        public FeedFavoriteInfo createFromParcel(Parcel in) {
            // Reads the one string that writeToParcel wrote and rebuilds the object with fastjson,
            // because this class has no Parcel constructor.
            return JSON.parseObject(in.readString(), FeedFavoriteInfo.class);
        }

        @Override
        public FeedFavoriteInfo[] newArray(int size) {
            return new FeedFavoriteInfo[size];
        }
    };
}
