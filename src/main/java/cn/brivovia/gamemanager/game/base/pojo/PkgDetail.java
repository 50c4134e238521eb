/*
 * Holds the lowest and highest version strings of a package's range, filled from JSON by parse or
 * from a Parcel through the inline CREATOR, which calls the package-private Parcel constructor.
 */
package cn.brivovia.gamemanager.game.base.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * 包版本范围
 */
public class PkgDetail implements Parcelable {

    /**
     * The anonymous creator is typed, so createFromParcel returns PkgDetail directly and newArray
     * builds PkgDetail arrays of the requested size.
     */
    public static final Parcelable.Creator<PkgDetail> CREATOR = new Creator<PkgDetail>() {
        @Override
        public PkgDetail createFromParcel(Parcel source) {
            return new PkgDetail(source);
        }

        @Override
        public PkgDetail[] newArray(int size) {
            return new PkgDetail[size];
        }
    };

    public String lowVer;

    public String highVer;

    public PkgDetail() {
    }

    PkgDetail(Parcel in) {
        lowVer = in.readString();
        highVer = in.readString();
    }

    /**
     * Reads the fields from json under their own names; returns null for null json.
     */
    public static PkgDetail parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        PkgDetail o = new PkgDetail();
        // Both bounds stay strings and are not compared here; a missing key gives an empty string.
        o.lowVer = json.optString("lowVer");
        o.highVer = json.optString("highVer");
        return o;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes in the order PkgDetail(Parcel) reads.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(lowVer);
        dest.writeString(highVer);
    }
}
