/*
 * Carries the profile-guide state between components as a Parcelable, with plain getters and
 * setters. GuideCheckRequest fills the fields from the server, and pages read them back. complete
 * has a getter but no setter, though the field itself is public. writeToParcel and the Parcel
 * constructor move the five fields in one order.
 */
package cn.brivovia.sns.user.info.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;


/**
 * What the profile-fill guide asks for: nickname, gender (2 unset) and avatar; complete when filled in.
 */
public class UserProfileGuideInfo implements Parcelable {

    public String userName;
    /**
     * GuideCheckRequest stores 2 here when the server sends no gender.
     */
    public int gender;
    public String customAvatar;
    public String customThumbnailAvatar;
    public boolean complete;

    public UserProfileGuideInfo() {
    }

    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public int getGender() { return gender; }
    public void setGender(int gender) { this.gender = gender; }
    public String getCustomAvatar() { return customAvatar; }
    public void setCustomAvatar(String customAvatar) { this.customAvatar = customAvatar; }
    public String getCustomThumbnailAvatar() { return customThumbnailAvatar; }
    public void setCustomThumbnailAvatar(String customThumbnailAvatar) { this.customThumbnailAvatar = customThumbnailAvatar; }
    public boolean isComplete() { return complete; }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userName);
        dest.writeInt(gender);
        dest.writeString(customAvatar);
        dest.writeString(customThumbnailAvatar);
        // Order must match the Parcel constructor: name, gender, avatar, thumbnail, then complete
        // as one byte.
        dest.writeByte((byte) (complete ? 1 : 0));
    }

    protected UserProfileGuideInfo(Parcel in) {
        userName = in.readString();
        gender = in.readInt();
        customAvatar = in.readString();
        customThumbnailAvatar = in.readString();
        // Any nonzero byte reads as complete.
        complete = in.readByte() != 0;
    }

    public static final Creator<UserProfileGuideInfo> CREATOR = new Creator<UserProfileGuideInfo>() {
        @Override
        public UserProfileGuideInfo createFromParcel(Parcel in) {
            return new UserProfileGuideInfo(in);
        }

        @Override
        public UserProfileGuideInfo[] newArray(int size) {
            return new UserProfileGuideInfo[size];
        }
    };
}
