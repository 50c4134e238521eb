/*
 * Models a single comment with its id, topic id, text, time, and the commenting and replied-to
 * users. fastjson parses a list of them from a server JSON array, and they pass between components
 * as Parcels. Identity rests on the id alone through equals and hashCode, so collections treat two
 * copies of the same comment as one. The two nested users are written and read as nested
 * Parcelables through GuildUserInfo's CREATOR.
 */
package cn.brivovia.sns.feed.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * A comment on a feed topic; replyTo is the user answered, if any.
 */
public class TopicComment implements Parcelable {

    private String id;
    private String topicId;
    private String text;
    private String createTime;
    private GuildUserInfo commenter;
    private GuildUserInfo replyTo;

    public TopicComment() {
    }

    /** An empty list for null input. */
    public static ArrayList<TopicComment> parseJsonArr(JSONArray array) {
        // Always returns a non-null list, so callers can iterate without a null check. A JSON
        // array of two objects yields two comments in the same order.
        ArrayList<TopicComment> list = new ArrayList<>();
        if (array != null) {
            list.addAll(JSON.parseArray(array.toString(), TopicComment.class));
        }
        return list;
    }

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getTopicId() { return topicId; }
    public void setTopicId(String topicId) { this.topicId = topicId; }
    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
    public String getCreateTime() { return createTime; }
    public void setCreateTime(String createTime) { this.createTime = createTime; }
    public GuildUserInfo getCommenter() { return commenter; }
    public void setCommenter(GuildUserInfo commenter) { this.commenter = commenter; }
    public GuildUserInfo getReplyTo() { return replyTo; }
    public void setReplyTo(GuildUserInfo replyTo) { this.replyTo = replyTo; }

    /** Two comments are the same when their ids are. */
    @Override
    public boolean equals(Object o) {
        // A comment whose id is null matches no comment, so contains or remove on a list finds
        // only comments that carry an equal non-null id. For example, two objects that both have
        // id "42" are equal even if their texts differ.
        return o instanceof TopicComment && id != null && id.equals(((TopicComment) o).id);
    }

    @Override
    public int hashCode() {
        // Agrees with equals: equal ids give equal hashes, and a null id hashes to 0.
        return id == null ? 0 : id.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(topicId);
        dest.writeString(text);
        dest.writeString(createTime);
        // writeParcelable writes the class name before the data and accepts null, so commenter and
        // replyTo may be absent. The constructor reads them back with the GuildUserInfo class
        // loader in the same order.
        dest.writeParcelable(commenter, flags);
        dest.writeParcelable(replyTo, flags);
    }

    protected TopicComment(Parcel in) {
        id = in.readString();
        topicId = in.readString();
        text = in.readString();
        createTime = in.readString();
        commenter = in.readParcelable(GuildUserInfo.class.getClassLoader());
        replyTo = in.readParcelable(GuildUserInfo.class.getClassLoader());
    }

    public static final Creator<TopicComment> CREATOR = new Creator<TopicComment>() {
        @Override
        public TopicComment createFromParcel(Parcel in) {
            return new TopicComment(in);
        }

        @Override
        public TopicComment[] newArray(int size) {
            return new TopicComment[size];
        }
    };
}
