/*
 * Holds whether the user may apply to be a biggie, as authStatus, and the apply link. parse reads
 * it from JSON, and the Parcelable methods carry the two fields in the same order, an int then a
 * string.
 */
package cn.brivovia.gamemanager.home.usercenter.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * Whether the user may apply to be a biggie (authStatus) and where to apply.
 */
public class CheckApplyBiggieInfo implements Parcelable {
    /**
     * authStatus of 0, which is also what parse gives when the key is missing.
     */
    public static final int APPLY_BIGGIE_DISABLE = 0;

    public int authStatus;
    public String authUrl;

    /**
     * Reads the fields from json (or its "data") under their own names; null for null json.
     */
    public static CheckApplyBiggieInfo parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        // Accepts both a wrapped answer and a bare object: when "data" is an object, the fields
        // are read from it, otherwise from json itself.
        JSONObject data = json.optJSONObject("data");
        if (data != null) {
            json = data;
        }
        CheckApplyBiggieInfo o = new CheckApplyBiggieInfo();
        // A missing or non-numeric authStatus becomes 0, so it compares equal to
        // APPLY_BIGGIE_DISABLE.
        o.authStatus = json.optInt("authStatus");
        o.authUrl = json.optString("authUrl");
        return o;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(authStatus);
        dest.writeString(authUrl);
    }

    /**
     * createFromParcel reads authStatus then authUrl, matching writeToParcel; changing one side
     * alone breaks the round trip.
     */
    public static final Creator<CheckApplyBiggieInfo> CREATOR = new Creator<CheckApplyBiggieInfo>() {
        @Override
        public CheckApplyBiggieInfo createFromParcel(Parcel in) {
            CheckApplyBiggieInfo o = new CheckApplyBiggieInfo();
            o.authStatus = in.readInt();
            o.authUrl = in.readString();
            return o;
        }

        @Override
        public CheckApplyBiggieInfo[] newArray(int size) {
            return new CheckApplyBiggieInfo[size];
        }
    };
}
