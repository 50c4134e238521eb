/*
 * A rank entry parsed from JSON and passed between screens as a Parcelable.
 */
package cn.brivovia.gamemanager.home.category;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class RankInfo implements Parcelable {
    public int orderId;
    public String tag;
    public String name;

    public static RankInfo parse(JSONObject json) {
        RankInfo rankInfo = new RankInfo();
        // optInt and optString fall back to 0 and an empty string when a key is missing, so parse
        // never fails on absent fields.
        rankInfo.orderId = json.optInt("orderId");
        rankInfo.tag = json.optString("tag");
        rankInfo.name = json.optString("name");
        return rankInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must match the order read in the Parcel constructor: orderId, tag,
        // name.
        dest.writeInt(this.orderId);
        dest.writeString(this.tag);
        dest.writeString(this.name);
    }

    public RankInfo() {
    }

    RankInfo(Parcel in) {
        this.orderId = in.readInt();
        this.tag = in.readString();
        this.name = in.readString();
    }

    public static final Parcelable.Creator<RankInfo> CREATOR = new RankInfoCreator();
}
