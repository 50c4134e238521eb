/*
 * Builds one album photo from JSON and carries it as a Parcelable; its two addresses are parceled
 * photo first and thumbnail second.
 */
package cn.brivovia.sns.user.info.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;


/**
 * One photo of a user's album: the picture and its thumbnail.
 */
public class UserPhoto implements Parcelable {

    public String photoUrl;
    public String thumbnailsUrl;

    public UserPhoto() {
    }

    /** From {"photoUrl", "thumbnailsUrl"}; null for null. */
    public static UserPhoto parseUserPhoto(org.json.JSONObject json) {
        if (json == null) {
            return null;
        }
        UserPhoto photo = new UserPhoto();
        photo.photoUrl = json.optString("photoUrl");
        // When "thumbnailsUrl" is absent, the thumbnail falls back to the photo address, so
        // {"photoUrl":"p"} sets both to "p"; with neither key present, both are empty strings.
        photo.thumbnailsUrl = json.optString("thumbnailsUrl", photo.photoUrl);
        return photo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in the order the Parcel constructor reads.
        dest.writeString(photoUrl);
        dest.writeString(thumbnailsUrl);
    }

    protected UserPhoto(Parcel in) {
        photoUrl = in.readString();
        thumbnailsUrl = in.readString();
    }

    public static final Creator<UserPhoto> CREATOR = new Creator<UserPhoto>() {
        @Override
        public UserPhoto createFromParcel(Parcel in) {
            return new UserPhoto(in);
        }

        @Override
        public UserPhoto[] newArray(int size) {
            return new UserPhoto[size];
        }
    };
}
