package cn.brivovia.sns.feed.notify.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.sns.feed.model.pojo.GuildUserInfo;
import cn.brivovia.sns.feed.model.pojo.TopicShareInfo;

/**
 * One feed notification (a like or a comment on my topic): who did it, what they wrote, and the
 * topic it is about (text, pictures or share target). Parsed by fastjson.
 */
public class SnsNotifyInfo implements Parcelable {

    public static final Creator<Object> CREATOR = new SnsNotifyInfoCreator();

    public long id;
    public GuildUserInfo userInfo;
    /** 1 a comment, 2 a like. */
    public int contentType;
    public String text;
    public long createTime;
    public String topicId;
    public int publishType;
    public String topicText;
    public String[] topicPhotos;
    public TopicShareInfo shareInfo;

    public SnsNotifyInfo() {
    }

    SnsNotifyInfo(Parcel in) {
        id = in.readLong();
        userInfo = in.readParcelable(GuildUserInfo.class.getClassLoader());
        contentType = in.readInt();
        text = in.readString();
        createTime = in.readLong();
        topicId = in.readString();
        publishType = in.readInt();
        topicText = in.readString();
        topicPhotos = in.createStringArray();
        shareInfo = in.readParcelable(TopicShareInfo.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeParcelable(userInfo, flags);
        dest.writeInt(contentType);
        dest.writeString(text);
        dest.writeLong(createTime);
        dest.writeString(topicId);
        dest.writeInt(publishType);
        dest.writeString(topicText);
        dest.writeStringArray(topicPhotos);
        dest.writeParcelable(shareInfo, flags);
    }
}
