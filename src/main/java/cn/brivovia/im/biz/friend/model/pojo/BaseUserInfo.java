/*
 * Holds one user's ucid, name, logo url, gender, age, receive type and follow status, and moves
 * them through Android parcels and JSON objects. The parcel constructor reads the seven fields in
 * exactly the order writeToParcel writes them, so the two must change together; FriendInfo appends
 * its own fields after these. readJson overwrites only the fields whose keys carry a usable value
 * and keeps the current ones otherwise, so it can fill a fresh object or update an existing one.
 */
package cn.brivovia.im.biz.friend.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
/**
 * A user as IM shows one.
 */
public class BaseUserInfo implements Parcelable {
    public long ucid;
    public String name;
    public String logoUrl;
    public int gender;
    public int age;
    public int receiveType;
    public int followStatus;

    public BaseUserInfo() {
    }

    /**
     * followStatus is not a parameter here and stays 0 unless the caller assigns it afterwards.
     */
    public BaseUserInfo(long ucid, String name, String logoUrl, int gender, int age, int receiveType) {
        this.ucid = ucid;
        this.name = name;
        this.logoUrl = logoUrl;
        this.gender = gender;
        this.age = age;
        this.receiveType = receiveType;
    }

    /**
     * A parcel carries no field names, so this read order must match writeToParcel field for
     * field, or every later value shifts.
     */
    protected BaseUserInfo(Parcel in) {
        ucid = in.readLong();
        name = in.readString();
        logoUrl = in.readString();
        gender = in.readInt();
        age = in.readInt();
        receiveType = in.readInt();
        followStatus = in.readInt();
    }

    /** Reads the fields of the same names from a JSON object. */
    protected void readJson(JSONObject json) {
        // The current value is the fallback, so a missing or non-numeric key leaves the field as
        // it was.
        ucid = json.optLong("ucid", ucid);
        // isNull is true for a missing key and for JSON null, so both keep the old name; any
        // present string replaces it, an empty one included.
        name = json.isNull("name") ? name : json.optString("name");
        logoUrl = json.isNull("logoUrl") ? logoUrl : json.optString("logoUrl");
        gender = json.optInt("gender", gender);
        age = json.optInt("age", age);
        receiveType = json.optInt("receiveType", receiveType);
        followStatus = json.optInt("followStatus", followStatus);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the parcel constructor; FriendInfo writes its fields after these.
        dest.writeLong(ucid);
        dest.writeString(name);
        dest.writeString(logoUrl);
        dest.writeInt(gender);
        dest.writeInt(age);
        dest.writeInt(receiveType);
        dest.writeInt(followStatus);
    }

    /**
     * Parcel readers look this up by the name CREATOR; FriendInfo declares its own, so each class
     * is rebuilt by its own constructor.
     */
    public static final Parcelable.Creator<BaseUserInfo> CREATOR = new Parcelable.Creator<BaseUserInfo>() {
        @Override
        public BaseUserInfo createFromParcel(Parcel source) {
            return new BaseUserInfo(source);
        }

        @Override
        public BaseUserInfo[] newArray(int size) {
            return new BaseUserInfo[size];
        }

    };

    public long getUcid() {
        return ucid;
    }

    public void setUcid(long ucid) {
        this.ucid = ucid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }
}
