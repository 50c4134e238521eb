/*
 * Describes what a shared topic points at: a numeric type, a title, text, an image link, a link
 * and a fallback link. Between components it travels as a Parcel written field by field. toJson
 * turns it into an org.json object by way of fastjson for callers that need the JSON form.
 */
package cn.brivovia.sns.feed.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What a shared feed points at (a game, a thread, a page): type, title, text, picture and link;
 * defaultRemoteUrl opens it when the link cannot be opened in the app.
 */
public class TopicShareInfo implements Parcelable {

    private int shareType;
    private String shareTitle;
    private String shareContent;
    private String shareImageUrl;
    private String shareUrl;
    private String defaultRemoteUrl;

    public TopicShareInfo() {
    }

    /** The object as the publish request sends it; null for null. */
    public static JSONObject toJson(TopicShareInfo info) {
        // Goes through a fastjson string, so the keys are the bean property names taken from the
        // getters, such as shareType and shareTitle, and fields left null are not written. A null
        // result means either null input or a string org.json could not parse, and the caller
        // cannot tell which.
        if (info == null) {
            return null;
        }
        try {
            return new JSONObject(JSON.toJSONString(info));
        } catch (JSONException e) {
            return null;
        }
    }

    public String getShareTitle() { return shareTitle; }
    public void setShareTitle(String shareTitle) { this.shareTitle = shareTitle; }
    public int getShareType() { return shareType; }
    public void setShareType(int shareType) { this.shareType = shareType; }
    public String getShareContent() { return shareContent; }
    public void setShareContent(String shareContent) { this.shareContent = shareContent; }
    public String getShareImageUrl() { return shareImageUrl; }
    public void setShareImageUrl(String shareImageUrl) { this.shareImageUrl = shareImageUrl; }
    public String getDefaultRemoteUrl() { return defaultRemoteUrl; }
    public void setDefaultRemoteUrl(String defaultRemoteUrl) { this.defaultRemoteUrl = defaultRemoteUrl; }
    public String getShareUrl() { return shareUrl; }
    public void setShareUrl(String shareUrl) { this.shareUrl = shareUrl; }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is one int, then five strings. The Parcel constructor reads them in the same
        // sequence, and any mismatch would shift every later field.
        dest.writeInt(shareType);
        dest.writeString(shareTitle);
        dest.writeString(shareContent);
        dest.writeString(shareImageUrl);
        dest.writeString(shareUrl);
        dest.writeString(defaultRemoteUrl);
    }

    protected TopicShareInfo(Parcel in) {
        shareType = in.readInt();
        shareTitle = in.readString();
        shareContent = in.readString();
        shareImageUrl = in.readString();
        shareUrl = in.readString();
        defaultRemoteUrl = in.readString();
    }

    /**
     * Lets Android rebuild the share target when it is read back out of a Parcel, including when
     * it is nested inside another Parcelable.
     */
    public static final Creator<TopicShareInfo> CREATOR = new Creator<TopicShareInfo>() {
        @Override
        public TopicShareInfo createFromParcel(Parcel in) {
            return new TopicShareInfo(in);
        }

        @Override
        public TopicShareInfo[] newArray(int size) {
            return new TopicShareInfo[size];
        }
    };
}
