/*
 * Parses an article's video description from JSON once, into a title, two player settings and an
 * array of VideoInfo with their fragments and headers. The original JSON text is kept, and it is
 * the only thing written to a Parcel. The receiving side parses that text again through the same
 * constructor, so the parcel form and the JSON form cannot drift apart.
 */
package cn.brivovia.gamemanager.video.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文章视频信息, from JSON: {"title", "apolloUA", "apolloSetting", "videoList": [{"format",
 * "resolution", "duration", "fragment": [{"url", "duration"}], "header": [{"name", "value"}]}]}.
 */
public class ArticleVideoInfo implements Parcelable {
    private final String json;
    private final String title;
    private final String apolloUA;
    private final String apolloSetting;
    private final VideoInfo[] videoList;

    /** Throws JSONException when the text is not such an object. */
    public ArticleVideoInfo(String json) throws JSONException {
        this.json = json;
        JSONObject obj = new JSONObject(json);
        title = obj.optString("title");
        apolloUA = obj.optString("apolloUA");
        apolloSetting = obj.optString("apolloSetting");
        JSONArray list = obj.optJSONArray("videoList");
        // A missing "videoList" gives an empty array, not null, so getVideoList and
        // getResolutionList return empty arrays.
        videoList = new VideoInfo[list != null ? list.length() : 0];
        for (int i = 0; i < videoList.length; i++) {
            // getJSONObject throws when an element is not an object, so one bad entry fails the
            // whole construction. Nested fragments and headers behave the same way.
            JSONObject v = list.getJSONObject(i);
            VideoInfo info = new VideoInfo();
            info.format = v.optString("format");
            info.resolution = v.optString("resolution");
            info.duration = v.optLong("duration");
            JSONArray fragments = v.optJSONArray("fragment");
            // "fragment" and "header" follow the same rule: when absent, the array has zero
            // length.
            info.fragments = new Fragment[fragments != null ? fragments.length() : 0];
            for (int j = 0; j < info.fragments.length; j++) {
                info.fragments[j] = new Fragment(fragments.getJSONObject(j));
            }
            JSONArray headers = v.optJSONArray("header");
            info.headers = new Header[headers != null ? headers.length() : 0];
            for (int j = 0; j < info.headers.length; j++) {
                info.headers[j] = new Header(headers.getJSONObject(j));
            }
            videoList[i] = info;
        }
    }

    public String getTitle() {
        return title;
    }

    public String getApolloUA() {
        return apolloUA;
    }

    public String getApolloSetting() {
        return apolloSetting;
    }

    /**
     * Returns the internal array itself, so any change a caller makes is seen by this object.
     */
    public VideoInfo[] getVideoList() {
        return videoList;
    }

    /** The resolution of each video, in list order. */
    public String[] getResolutionList() {
        // For two videos with resolutions "720p" and "1080p", this returns {"720p", "1080p"}; an
        // empty video list gives an empty array.
        String[] list = new String[videoList.length];
        for (int i = 0; i < list.length; i++) {
            list[i] = videoList[i].resolution;
        }
        return list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the JSON text is written; every parsed field is rebuilt when the parcel is read.
        dest.writeString(json);
    }

    public static final Creator<ArticleVideoInfo> CREATOR = new Creator<ArticleVideoInfo>() {
        public ArticleVideoInfo createFromParcel(Parcel in) {
            try {
                // Text that fails to parse yields null instead of an exception, so readers of the
                // parcel must allow for a null entry.
                return new ArticleVideoInfo(in.readString());
            } catch (JSONException e) {
                return null;
            }
        }

        public ArticleVideoInfo[] newArray(int size) {
            return new ArticleVideoInfo[size];
        }
    };
}
