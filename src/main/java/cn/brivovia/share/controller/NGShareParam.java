/*
 * Holds the values a page passes to sharing: title, content, links, an ad word and link, and the
 * source. They travel through a Parcel as seven strings in a fixed order, read back by the
 * package-private constructor.
 */
package cn.brivovia.share.controller;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What a page hands to the share message "ng_message_id_share" under "bundle_data".
 */
public class NGShareParam implements Parcelable {
    public static final Creator CREATOR = new NGShareParamCreator();

    public String title;
    public String content;
    public String shareUrl;
    public String iconUrl;
    public String adWord;
    public String adUrl;
    public String from;

    public NGShareParam() {
    }

    /**
     * Reads the seven strings in exactly the order writeToParcel writes them. A new field has to
     * go in the same position in both methods, or every later field shifts.
     */
    NGShareParam(Parcel in) {
        title = in.readString();
        content = in.readString();
        shareUrl = in.readString();
        iconUrl = in.readString();
        adWord = in.readString();
        adUrl = in.readString();
        from = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keep this sequence in step with the Parcel constructor above.
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(shareUrl);
        dest.writeString(iconUrl);
        dest.writeString(adWord);
        dest.writeString(adUrl);
        dest.writeString(from);
    }
}
