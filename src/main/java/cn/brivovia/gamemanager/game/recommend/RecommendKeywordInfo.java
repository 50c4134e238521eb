/*
 * Carries one keyword entry for a game: gameId, gameName, adWord, admId and adpId. Instances are
 * filled from JSON by parse or by the three-argument constructor, and are parceled through
 * RecommendKeywordInfoCreator.
 */
package cn.brivovia.gamemanager.game.recommend;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * 游戏相关搜索
 */
public class RecommendKeywordInfo implements Parcelable {

    public int admId;
    public int adpId;
    public int gameId;
    public String adWord;
    public String gameName;

    public RecommendKeywordInfo() {
    }

    /**
     * Leaves admId and adpId at zero; only parse or unparceling sets them.
     */
    public RecommendKeywordInfo(int gameId, String gameName, String adWord) {
        this.gameId = gameId;
        this.gameName = gameName;
        this.adWord = adWord;
    }

    /**
     * Missing keys fall back to 0 for ints and the empty string for strings. Unlike
     * RecommendData.parse there is no null check, so a null json throws a NullPointerException.
     */
    public static RecommendKeywordInfo parse(JSONObject json){
        RecommendKeywordInfo info = new RecommendKeywordInfo();
        info.gameId = json.optInt("gameId");
        info.gameName = json.optString("gameName");
        info.adWord = json.optString("adWord");
        info.admId = json.optInt("admId");
        info.adpId = json.optInt("adpId");
        return info;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order gameId, gameName, adWord, admId, adpId must match the Parcel constructor
        // exactly, or values land in the wrong fields.
        dest.writeInt(this.gameId);
        dest.writeString(this.gameName);
        dest.writeString(this.adWord);
        dest.writeInt(this.admId);
        dest.writeInt(this.adpId);
    }

    protected RecommendKeywordInfo(Parcel in) {
        this.gameId = in.readInt();
        this.gameName = in.readString();
        this.adWord = in.readString();
        this.admId = in.readInt();
        this.adpId = in.readInt();
    }

    public static final Creator<RecommendKeywordInfo> CREATOR = new RecommendKeywordInfoCreator();
}
