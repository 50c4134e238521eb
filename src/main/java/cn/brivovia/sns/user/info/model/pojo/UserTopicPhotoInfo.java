/*
 * Holds one topic picture. It has no parser of its own; UserTopicPhotoListInfo fills its fields
 * directly. The two strings are parceled topic id first, then photo.
 */
package cn.brivovia.sns.user.info.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;


/**
 * A picture from one of a user's feed topics.
 */
public class UserTopicPhotoInfo implements Parcelable {

    public String topicId;
    public String photo;

    public UserTopicPhotoInfo() {
    }

    public String getPhoto() {
        return photo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor.
        dest.writeString(topicId);
        dest.writeString(photo);
    }

    protected UserTopicPhotoInfo(Parcel in) {
        topicId = in.readString();
        photo = in.readString();
    }

    public static final Creator<UserTopicPhotoInfo> CREATOR = new Creator<UserTopicPhotoInfo>() {
        @Override
        public UserTopicPhotoInfo createFromParcel(Parcel in) {
            return new UserTopicPhotoInfo(in);
        }

        @Override
        public UserTopicPhotoInfo[] newArray(int size) {
            return new UserTopicPhotoInfo[size];
        }
    };
}
