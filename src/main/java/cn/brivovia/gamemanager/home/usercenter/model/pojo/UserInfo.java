/*
 * Holds a user's profile, filled from JSON by parse, where absent fields become 0, false or empty
 * strings, or rebuilt from a Parcel. writeToParcel and the Parcel constructor list the fifteen
 * fields in one order. Adding a field means inserting it at the same spot in both, or every field
 * after it is read into the wrong slot. getUserAvatarUrl chooses between the two avatar fields.
 */
package cn.brivovia.gamemanager.home.usercenter.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * A user's basic profile (user.basic.getUserInfo).
 */
public class UserInfo implements Parcelable {
    public int ucid;
    public String userName;
    public String customAvatar;
    public String defaultAvatar;
    public int gender;
    public String birthday;
    public int provinceId;
    public String province;
    public int cityId;
    public String city;
    public String sign;
    public boolean isSignClosed;
    public String ucidRegTime;
    public String biggieQualifier;
    public String biggieGotoUrl;

    /**
     * Reads the fields from json under their own names; returns null for null json.
     */
    public static UserInfo parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        UserInfo o = new UserInfo();
        o.ucid = json.optInt("ucid");
        o.userName = json.optString("userName");
        o.customAvatar = json.optString("customAvatar");
        o.defaultAvatar = json.optString("defaultAvatar");
        o.gender = json.optInt("gender");
        o.birthday = json.optString("birthday");
        o.provinceId = json.optInt("provinceId");
        o.province = json.optString("province");
        o.cityId = json.optInt("cityId");
        o.city = json.optString("city");
        o.sign = json.optString("sign");
        o.isSignClosed = json.optBoolean("isSignClosed");
        o.ucidRegTime = json.optString("ucidRegTime");
        o.biggieQualifier = json.optString("biggieQualifier");
        o.biggieGotoUrl = json.optString("biggieGotoUrl");
        return o;
    }

    /**
     * The user's own avatar, else the default one.
     */
    public String getUserAvatarUrl() {
        // Both null and "" count as no custom avatar; for example customAvatar "" with
        // defaultAvatar "a.png" returns "a.png", while customAvatar "b.png" returns "b.png".
        return customAvatar == null || customAvatar.length() == 0 ? defaultAvatar : customAvatar;
    }

    public UserInfo() {
    }

    /**
     * CREATOR builds instances through this constructor, which reads in exactly the order
     * writeToParcel writes.
     */
    protected UserInfo(Parcel in) {
        ucid = in.readInt();
        userName = in.readString();
        customAvatar = in.readString();
        defaultAvatar = in.readString();
        gender = in.readInt();
        birthday = in.readString();
        provinceId = in.readInt();
        province = in.readString();
        cityId = in.readInt();
        city = in.readString();
        sign = in.readString();
        // isSignClosed travels as an int; any non-zero value reads back as true.
        isSignClosed = in.readInt() != 0;
        ucidRegTime = in.readString();
        biggieQualifier = in.readString();
        biggieGotoUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ucid);
        dest.writeString(userName);
        dest.writeString(customAvatar);
        dest.writeString(defaultAvatar);
        dest.writeInt(gender);
        dest.writeString(birthday);
        dest.writeInt(provinceId);
        dest.writeString(province);
        dest.writeInt(cityId);
        dest.writeString(city);
        dest.writeString(sign);
        dest.writeInt(isSignClosed ? 1 : 0);
        dest.writeString(ucidRegTime);
        dest.writeString(biggieQualifier);
        dest.writeString(biggieGotoUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel in) {
            return new UserInfo(in);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };
}
