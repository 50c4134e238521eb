/*
 * Holds one recommended user as read from JSON and passes it between screens as a Parcelable.
 * parse uses the opt getters, so a missing field becomes 0 or "" instead of an error. The Parcel
 * constructor reads the fields in exactly the order writeToParcel writes them.
 */
package cn.brivovia.sns.user.hobby.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * One user card of the hobby recommendations: who, their avatar and signature, the hobby they
 * share, and whether I follow them.
 */
public class CardModel implements Parcelable {

    public long ucid;
    public String userName;
    public String avatar;
    public String sign;
    public String tag;
    /**
     * Compared with 1 and 3 by the card adapter to show the button as following. It is replaced
     * when a follow-state notification arrives.
     */
    public int followStatus;

    public CardModel() {
    }

    /**
     * Expects a non-null object. RecommendUserInfo.parse skips entries that are not objects before
     * calling this.
     */
    static CardModel parse(JSONObject json) {
        CardModel card = new CardModel();
        card.ucid = json.optLong("ucid");
        card.userName = json.optString("userName");
        card.avatar = json.optString("avatar");
        card.sign = json.optString("sign");
        card.tag = json.optString("tag");
        card.followStatus = json.optInt("followStatus");
        return card;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(ucid);
        dest.writeString(userName);
        dest.writeString(avatar);
        dest.writeString(sign);
        dest.writeString(tag);
        dest.writeInt(followStatus);
    }

    /**
     * The read order must stay the same as writeToParcel (long, four strings, int), or the fields
     * shift.
     */
    protected CardModel(Parcel in) {
        ucid = in.readLong();
        userName = in.readString();
        avatar = in.readString();
        sign = in.readString();
        tag = in.readString();
        followStatus = in.readInt();
    }

    public static final Creator<CardModel> CREATOR = new Creator<CardModel>() {
        @Override
        public CardModel createFromParcel(Parcel in) {
            return new CardModel(in);
        }

        @Override
        public CardModel[] newArray(int size) {
            return new CardModel[size];
        }
    };
}
