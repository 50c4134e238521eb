/*
 * Holds everything a feed topic carries: its author, text, picture or video links, share target,
 * like and comment counts, first comments, flags, guild data and paging marker. fastjson builds it
 * from server JSON through parseJson. The same library also writes the whole object into a Parcel
 * as one JSON string, so a field with a getter and setter travels without its own Parcel code.
 * cloneTopicInfo copies one instance's fields into another, so an object already held elsewhere
 * shows newly loaded data.
 */
package cn.brivovia.sns.feed.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * A feed topic: its author, text, pictures or video, share target, counts, comments and flags.
 * Parsed by fastjson from the server's JSON; in a Parcel it travels as that same JSON text.
 */
public class TopicInfo implements Parcelable {

    private String id;
    private GuildUserInfo author;
    private String text;
    private List<String> photos;
    private String videoUrl;
    private String videoRemoteUrl;
    private String guideUrl;
    private TopicShareInfo shareInfo;
    private int publishType;
    private boolean liked;
    private int likeCount;
    private int commentCount;
    private List<TopicComment> comments;
    private boolean pinned;
    private boolean hot;
    private boolean marked;
    private boolean deleted;
    private int fromType;
    private String createTime;
    private long guildId;
    private String guildName;
    private String spacingDistance;
    private String favoriteId;
    /** Position of the topic in the feed list; the next page starts after it. */
    private String pageFlag;
    /** Whether the long text is shown expanded in the list (kept on the client only). */
    public int expandState;

    public TopicInfo() {
    }

    /** Null for null input. */
    public static TopicInfo parseJson(JSONObject json) {
        // Turns the org.json object into text and parses it again with fastjson. The nested
        // author, share info and comment list are bound to their own classes according to the
        // declared field types.
        return json == null ? null : JSON.parseObject(json.toString(), TopicInfo.class);
    }

    /** Copies every value of src into dest, so that holders of dest see the new data. */
    public static void cloneTopicInfo(TopicInfo dest, TopicInfo src) {
        // A null on either side makes the copy do nothing.
        if (dest == null || src == null) {
            return;
        }
        // The copy is shallow: afterwards the photo and comment lists, the author and the share
        // info are the same objects in both topics. Changing src's comment list in place therefore
        // also changes what dest shows.
        dest.id = src.id;
        dest.author = src.author;
        dest.text = src.text;
        dest.photos = src.photos;
        dest.videoUrl = src.videoUrl;
        dest.videoRemoteUrl = src.videoRemoteUrl;
        dest.guideUrl = src.guideUrl;
        dest.shareInfo = src.shareInfo;
        dest.publishType = src.publishType;
        dest.liked = src.liked;
        dest.likeCount = src.likeCount;
        dest.commentCount = src.commentCount;
        dest.comments = src.comments;
        dest.pinned = src.pinned;
        dest.hot = src.hot;
        dest.marked = src.marked;
        dest.deleted = src.deleted;
        dest.fromType = src.fromType;
        dest.createTime = src.createTime;
        dest.guildId = src.guildId;
        dest.guildName = src.guildName;
        dest.spacingDistance = src.spacingDistance;
        dest.favoriteId = src.favoriteId;
        // The paging marker is copied as well, so the next page after dest is counted from src's
        // position.
        dest.pageFlag = src.pageFlag;
    }

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public GuildUserInfo getAuthor() { return author; }
    public void setAuthor(GuildUserInfo author) { this.author = author; }
    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
    public List<String> getPhotos() { return photos; }
    public void setPhotos(List<String> photos) { this.photos = photos; }
    public String getVideoUrl() { return videoUrl; }
    public void setVideoUrl(String videoUrl) { this.videoUrl = videoUrl; }
    public String getVideoRemoteUrl() { return videoRemoteUrl; }
    public void setVideoRemoteUrl(String videoRemoteUrl) { this.videoRemoteUrl = videoRemoteUrl; }
    public String getGuideUrl() { return guideUrl; }
    public void setGuideUrl(String guideUrl) { this.guideUrl = guideUrl; }
    public TopicShareInfo getShareInfo() { return shareInfo; }
    public void setShareInfo(TopicShareInfo shareInfo) { this.shareInfo = shareInfo; }
    public int getPublishType() { return publishType; }
    public void setPublishType(int publishType) { this.publishType = publishType; }
    public boolean isLiked() { return liked; }
    public void setLiked(boolean liked) { this.liked = liked; }
    public int getLikeCount() { return likeCount; }
    public void setLikeCount(int likeCount) { this.likeCount = likeCount; }
    public int getCommentCount() { return commentCount; }
    public void setCommentCount(int commentCount) { this.commentCount = commentCount; }
    public List<TopicComment> getComments() { return comments; }
    public void setComments(List<TopicComment> comments) { this.comments = comments; }
    public boolean isPinned() { return pinned; }
    public void setPinned(boolean pinned) { this.pinned = pinned; }
    public boolean isHot() { return hot; }
    public void setHot(boolean hot) { this.hot = hot; }
    public boolean isMarked() { return marked; }
    public void setMarked(boolean marked) { this.marked = marked; }
    public boolean isDeleted() { return deleted; }
    public void setDeleted(boolean deleted) { this.deleted = deleted; }
    public int getFromType() { return fromType; }
    public void setFromType(int fromType) { this.fromType = fromType; }
    public String getCreateTime() { return createTime; }
    public void setCreateTime(String createTime) { this.createTime = createTime; }
    public long getGuildId() { return guildId; }
    public void setGuildId(long guildId) { this.guildId = guildId; }
    public String getGuildName() { return guildName; }
    public void setGuildName(String guildName) { this.guildName = guildName; }
    public String getSpacingDistance() { return spacingDistance; }
    public void setSpacingDistance(String spacingDistance) { this.spacingDistance = spacingDistance; }
    public String getFavoriteId() { return favoriteId; }
    public void setFavoriteId(String favoriteId) { this.favoriteId = favoriteId; }
    public String getPageFlag() { return pageFlag; }
    public void setPageFlag(String pageFlag) { this.pageFlag = pageFlag; }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The whole object becomes one JSON string, so the Parcel grows with the text, the photo
        // list and the comments. The read side must parse that string into the same class, which
        // CREATOR below does.
        dest.writeString(JSON.toJSONString(this));
    }

    public static final Creator<TopicInfo> CREATOR = new Creator<TopicInfo>() {
        @Override
        public TopicInfo createFromParcel(Parcel in) {
            // Reads back the single string written above and rebuilds the topic, with its nested
            // author, share info and comments, through fastjson instead of a Parcel constructor.
            return JSON.parseObject(in.readString(), TopicInfo.class);
        }

        @Override
        public TopicInfo[] newArray(int size) {
            return new TopicInfo[size];
        }
    };
}
