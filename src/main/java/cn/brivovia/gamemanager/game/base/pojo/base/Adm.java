/*
 * Holds one ad entry (ad id, ad position id, the game it points to, image, link, ad word and p1),
 * read from JSON by parse or from a Parcel, and written in the same three-int, four-string order.
 */
package cn.brivovia.gamemanager.game.base.pojo.base;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * 广告
 */
public class Adm implements Parcelable {

    public static final Parcelable.Creator<Adm> CREATOR = new AdmCreator();

    public int admId;

    public int adpId;

    public int gameId;

    public String imageUrl;

    public String url;

    public String adWord;

    public String p1;

    public Adm() {
    }

    Adm(Parcel in) {
        admId = in.readInt();
        adpId = in.readInt();
        gameId = in.readInt();
        imageUrl = in.readString();
        url = in.readString();
        adWord = in.readString();
        p1 = in.readString();
    }

    /**
     * Reads the fields from json under their own names; returns null for null json.
     */
    public static Adm parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        Adm o = new Adm();
        // Missing ids become 0; Stat.create copies admId, adpId and gameId into its adm, adp and
        // a2 texts, so a missing id is reported as "0".
        o.admId = json.optInt("admId");
        o.adpId = json.optInt("adpId");
        o.gameId = json.optInt("gameId");
        o.imageUrl = json.optString("imageUrl");
        o.url = json.optString("url");
        o.adWord = json.optString("adWord");
        o.p1 = json.optString("p1");
        return o;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes in the order Adm(Parcel) reads.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The ints go first and the strings after, matching Adm(Parcel) field by field.
        dest.writeInt(admId);
        dest.writeInt(adpId);
        dest.writeInt(gameId);
        dest.writeString(imageUrl);
        dest.writeString(url);
        dest.writeString(adWord);
        dest.writeString(p1);
    }
}
