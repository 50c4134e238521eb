/*
 * One visitor entry. parseUserGuest fills it from a JSON object, and the Parcelable methods copy
 * all six fields in one fixed order.
 */
package cn.brivovia.sns.user.info.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;


/**
 * A visitor of my home page and when they came.
 */
public class UserGuest implements Parcelable {

    public String ucid;
    public String userName;
    public String customAvatar;
    public int gender;
    public boolean isBiggie;
    public long visitTime;

    public UserGuest() {
    }

    /** From one visitor object; null for null. */
    public static UserGuest parseUserGuest(org.json.JSONObject json) {
        // Null in gives null out, which lets UserGuestInfo skip list entries that are not objects.
        if (json == null) {
            return null;
        }
        UserGuest guest = new UserGuest();
        // Missing keys fall back to "" for strings, 0 for gender and visitTime, and false for
        // isBiggie, as the opt methods of org.json do.
        guest.ucid = json.optString("ucid");
        guest.userName = json.optString("userName");
        guest.customAvatar = json.optString("customAvatar");
        guest.gender = json.optInt("gender");
        guest.isBiggie = json.optBoolean("isBiggie");
        guest.visitTime = json.optLong("visitTime");
        return guest;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ucid);
        dest.writeString(userName);
        dest.writeString(customAvatar);
        dest.writeInt(gender);
        // The boolean is written as one byte, 1 or 0; the constructor reads any non-zero byte as
        // true.
        dest.writeByte((byte) (isBiggie ? 1 : 0));
        dest.writeLong(visitTime);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; a new field must go at the same
     * place in both.
     */
    protected UserGuest(Parcel in) {
        ucid = in.readString();
        userName = in.readString();
        customAvatar = in.readString();
        gender = in.readInt();
        isBiggie = in.readByte() != 0;
        visitTime = in.readLong();
    }

    public static final Creator<UserGuest> CREATOR = new Creator<UserGuest>() {
        @Override
        public UserGuest createFromParcel(Parcel in) {
            return new UserGuest(in);
        }

        @Override
        public UserGuest[] newArray(int size) {
            return new UserGuest[size];
        }
    };
}
