/*
 * Gathers everything needed to publish a thread, an edit or a reply: target ids, title and
 * content, image path lists, an optional vote, captcha fields, an error code and text, and two
 * prefix strings. It has no JSON parser. It travels as a Parcel, with the package-private
 * constructor reading the fields in the exact order writeToParcel writes them.
 */
package cn.brivovia.gamemanager.forum.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A thread or reply to publish, with its pictures, vote and captcha answer.
 */
public class Submit implements Parcelable {

    public static final Parcelable.Creator<Submit> CREATOR = new Creator<Submit>() {
        @Override
        public Submit createFromParcel(Parcel source) {
            return new Submit(source);
        }

        @Override
        public Submit[] newArray(int size) {
            return new Submit[size];
        }
    };

    /** 0 a new thread, 1 an edit, 2 a reply. */
    public int actionType;

    public int gameId;

    public int fid;

    public int tid;

    public int typeId;

    public int ucId;

    public String title;

    public String content;

    /**
     * Starts empty rather than null so callers can add paths at once; unparcelling replaces it
     * with the list read from the Parcel.
     */
    public List<String> images = new ArrayList<String>();

    /** The pictures added while editing. */
    public List<String> newImages = new ArrayList<String>();

    public SendVoteInfo sendVoteInfo;

    public String captchaKey;

    public String verificationCode;

    public int errorCode;

    public String errorString;

    public String a1Prefix;

    public String a2Prefix;

    public Submit() {
    }

    Submit(Parcel in) {
        actionType = in.readInt();
        gameId = in.readInt();
        fid = in.readInt();
        tid = in.readInt();
        typeId = in.readInt();
        ucId = in.readInt();
        title = in.readString();
        content = in.readString();
        // createStringArrayList pairs with writeStringList; a list written as null comes back null
        // here, overriding the empty default.
        images = in.createStringArrayList();
        newImages = in.createStringArrayList();
        // readParcelable needs a class loader to find SendVoteInfo's CREATOR; a null vote written
        // by writeParcelable reads back as null.
        sendVoteInfo = in.readParcelable(SendVoteInfo.class.getClassLoader());
        captchaKey = in.readString();
        verificationCode = in.readString();
        errorCode = in.readInt();
        errorString = in.readString();
        a1Prefix = in.readString();
        a2Prefix = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(actionType);
        dest.writeInt(gameId);
        dest.writeInt(fid);
        dest.writeInt(tid);
        dest.writeInt(typeId);
        dest.writeInt(ucId);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeStringList(images);
        dest.writeStringList(newImages);
        // writeParcelable records the class name before the vote's own fields, which is what lets
        // readParcelable locate its CREATOR.
        dest.writeParcelable(sendVoteInfo, flags);
        dest.writeString(captchaKey);
        dest.writeString(verificationCode);
        dest.writeInt(errorCode);
        dest.writeString(errorString);
        dest.writeString(a1Prefix);
        dest.writeString(a2Prefix);
    }
}
