/*
 * Holds one home-page entrance: its texts, image and jump links, stat id, start and end time, and
 * whether it needs login. An instance is filled either from JSON by parse or from a Parcel by the
 * package-private constructor, and writeToParcel writes the same fields back. The Parcel
 * constructor and writeToParcel must keep one field order, seven strings then an int, or every
 * field after the first mismatch reads the wrong value.
 */
package cn.brivovia.gamemanager.home.main.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * One entrance of the home page's entrance list, shown between its start and end time.
 */
public class EntranceItemInfo implements Parcelable {
    private String title;
    private String guideText;
    private String imageUrl;
    private String jumpUrl;
    private String statId;
    private String startTime;
    private String endTime;
    private boolean needLogin;

    /**
     * Left empty for parse, which sets the fields directly.
     */
    public EntranceItemInfo() {
    }

    /**
     * Reads in exactly the order writeToParcel writes; adding a field means adding it at the same
     * place in both.
     */
    EntranceItemInfo(Parcel in) {
        title = in.readString();
        guideText = in.readString();
        imageUrl = in.readString();
        jumpUrl = in.readString();
        statId = in.readString();
        startTime = in.readString();
        endTime = in.readString();
        // needLogin travels as an int: any non-zero value reads back as true.
        needLogin = in.readInt() != 0;
    }

    /**
     * Reads the fields from json under their own names; returns null for null json.
     */
    public static EntranceItemInfo parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        EntranceItemInfo o = new EntranceItemInfo();
        // optString and optBoolean never throw on a missing key; they give a default string and
        // false, so a partial entry still parses.
        o.title = json.optString("title");
        o.guideText = json.optString("guideText");
        o.imageUrl = json.optString("imageUrl");
        o.jumpUrl = json.optString("jumpUrl");
        o.statId = json.optString("statId");
        o.startTime = json.optString("startTime");
        o.endTime = json.optString("endTime");
        o.needLogin = json.optBoolean("needLogin");
        return o;
    }

    public String getTitle() {
        return title;
    }

    public String getGuideText() {
        return guideText;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public String getStatId() {
        return statId;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public boolean getNeedLogin() {
        return needLogin;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the read order of the Parcel constructor.
        dest.writeString(title);
        dest.writeString(guideText);
        dest.writeString(imageUrl);
        dest.writeString(jumpUrl);
        dest.writeString(statId);
        dest.writeString(startTime);
        dest.writeString(endTime);
        dest.writeInt(needLogin ? 1 : 0);
    }

    /**
     * CREATOR is raw-typed and is built by EntranceItemInfoCreator rather than by an anonymous
     * class.
     */
    public static final Parcelable.Creator CREATOR = new EntranceItemInfoCreator();
}
