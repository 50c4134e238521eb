/*
 * Builds the tabs of a game's strategy page from a JSON array, stamping each tab with the game id
 * and name the caller gives, and carries them through a Parcel. Unlike the other parsers here it
 * returns an empty list and never null, so callers can iterate without a null check.
 */
package cn.brivovia.gamemanager.game.gamedetail.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A tab of a game's strategy page: its type (1 experts, 2 game data, 3 newcomers), name and page.
 */
public class GameStrategyTagInfo implements Parcelable {
    public int strategyType;
    public String tagName;
    public String url;
    public int gameId;
    public String gameName;

    public GameStrategyTagInfo() {
    }

    /**
     * Reads int, string, string, int, string, the order writeToParcel writes them.
     */
    protected GameStrategyTagInfo(Parcel in) {
        this.strategyType = in.readInt();
        this.tagName = in.readString();
        this.url = in.readString();
        this.gameId = in.readInt();
        this.gameName = in.readString();
    }

    /** The tabs of the array for this game; an empty list for a null array. */
    public static ArrayList<GameStrategyTagInfo> parse(JSONArray array, int gameId, String gameName) {
        // Created before the null test, so even a null array gives a usable empty list.
        ArrayList<GameStrategyTagInfo> list = new ArrayList<GameStrategyTagInfo>();
        if (array == null) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.optJSONObject(i);
            // Non-object entries are skipped; every object becomes a tab even when its keys are
            // absent, giving type 0 and empty strings.
            if (json == null) {
                continue;
            }
            GameStrategyTagInfo tag = new GameStrategyTagInfo();
            tag.strategyType = json.optInt("strategyType");
            tag.tagName = json.optString("tagName");
            tag.url = json.optString("url");
            // gameId and gameName come from the arguments, not the JSON, so all tabs from one call
            // share them.
            tag.gameId = gameId;
            tag.gameName = gameName;
            list.add(tag);
        }
        return list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.strategyType);
        dest.writeString(this.tagName);
        dest.writeString(this.url);
        dest.writeInt(this.gameId);
        dest.writeString(this.gameName);
    }

    public static final Creator<GameStrategyTagInfo> CREATOR = new GameStrategyTagInfoCreator();
}
