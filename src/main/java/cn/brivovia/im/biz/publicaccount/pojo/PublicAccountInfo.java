/*
 * Holds one public account's details and moves them between JSON, a Parcel and code that reads the
 * public fields. parseJson starts from an empty instance and lets readJson overwrite only the
 * fields the object supplies. The Parcel constructor and writeToParcel must keep the same field
 * order, and CREATOR rebuilds instances through that constructor. menuResponse is part of neither
 * the JSON reading nor the parcel.
 */
package cn.brivovia.im.biz.publicaccount.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
/**
 * A public account.
 */
public class PublicAccountInfo implements Parcelable {
    public long paId;
    public String name;
    public String logoUrl;
    public String summary;
    public int type;
    public boolean isAuthenticated;
    public String authenticationName;
    public boolean isSubscribed;
    public int receiveType;
    public String menuInfoJson;
    public long modifyTime;

    public PublicAccountInfo() {
    }

    /**
     * The argument order differs from the field order: receiveType comes before isSubscribed here,
     * so callers must pass them in this order.
     */
    public PublicAccountInfo(long paId, String name, String logoUrl, String summary, int type, boolean isAuthenticated, String authenticationName, int receiveType, boolean isSubscribed, long modifyTime, String menuInfoJson) {
        this.paId = paId;
        this.name = name;
        this.logoUrl = logoUrl;
        this.summary = summary;
        this.type = type;
        this.isAuthenticated = isAuthenticated;
        this.authenticationName = authenticationName;
        this.receiveType = receiveType;
        this.isSubscribed = isSubscribed;
        this.modifyTime = modifyTime;
        this.menuInfoJson = menuInfoJson;
    }

    /**
     * Reads in exactly the order and types that writeToParcel writes. Booleans arrive as ints, and
     * any non-zero value reads as true.
     */
    protected PublicAccountInfo(Parcel in) {
        paId = in.readLong();
        name = in.readString();
        logoUrl = in.readString();
        summary = in.readString();
        type = in.readInt();
        isAuthenticated = in.readInt() != 0;
        authenticationName = in.readString();
        isSubscribed = in.readInt() != 0;
        receiveType = in.readInt();
        menuInfoJson = in.readString();
        modifyTime = in.readLong();
    }

    /** Reads the fields of the same names from a JSON object. */
    protected void readJson(JSONObject json) {
        // Each field keeps its current value when its key is missing, because each opt getter
        // falls back to it. Strings check isNull first, which is also true for a JSON null, so
        // {"name": null} leaves name unchanged instead of setting it to the text "null" that
        // optString would give.
        paId = json.optLong("paId", paId);
        name = json.isNull("name") ? name : json.optString("name");
        logoUrl = json.isNull("logoUrl") ? logoUrl : json.optString("logoUrl");
        summary = json.isNull("summary") ? summary : json.optString("summary");
        type = json.optInt("type", type);
        isAuthenticated = json.optBoolean("isAuthenticated", isAuthenticated);
        authenticationName = json.isNull("authenticationName") ? authenticationName : json.optString("authenticationName");
        isSubscribed = json.optBoolean("isSubscribed", isSubscribed);
        receiveType = json.optInt("receiveType", receiveType);
        menuInfoJson = json.isNull("menuInfoJson") ? menuInfoJson : json.optString("menuInfoJson");
        modifyTime = json.optLong("modifyTime", modifyTime);
    }

    /**
     * 0 means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order and types here are the parcel's format. A new field must be written and read
        // at the same position in both places, or every later field is read wrongly.
        dest.writeLong(paId);
        dest.writeString(name);
        dest.writeString(logoUrl);
        dest.writeString(summary);
        dest.writeInt(type);
        // Written as 1 or 0 because the constructor reads them back with readInt.
        dest.writeInt(isAuthenticated ? 1 : 0);
        dest.writeString(authenticationName);
        dest.writeInt(isSubscribed ? 1 : 0);
        dest.writeInt(receiveType);
        dest.writeString(menuInfoJson);
        dest.writeLong(modifyTime);
    }

    /**
     * Parcelable requires this to rebuild instances, which it does through the protected Parcel
     * constructor.
     */
    public static final Parcelable.Creator<PublicAccountInfo> CREATOR = new Parcelable.Creator<PublicAccountInfo>() {
        @Override
        public PublicAccountInfo createFromParcel(Parcel source) {
            return new PublicAccountInfo(source);
        }

        @Override
        public PublicAccountInfo[] newArray(int size) {
            return new PublicAccountInfo[size];
        }

    };
    /** Set from the menu request; kept in memory only. */
    public Object menuResponse;

    /**
     * A null object gives an instance with all defaults: 0, false and null strings. The result
     * itself is never null.
     */
    public static PublicAccountInfo parseJson(JSONObject data) {
        PublicAccountInfo info = new PublicAccountInfo();
        if (data != null) {
            info.readJson(data);
        }
        return info;
    }
}
