/*
 * Holds one recommendation slot: an integer adpId and the games parsed from a JSON object. It
 * travels between components as a Parcelable through RecommendDataCreator. parse copies the slot's
 * adpId onto the adm of every parsed game that has one, so each game knows which slot it came
 * from.
 */
package cn.brivovia.gamemanager.game.recommend;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.game.base.pojo.Game;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecommendData implements Parcelable{

    public int adpId;
    /**
     * 游戏列表
     */
    public List<Game> games;

    /**
     * Returns null only for null input. A missing or empty "list" gives an object whose games
     * stays null, so callers must check games before iterating.
     */
    public static RecommendData parse(JSONObject data) {
        if (data == null) {
            return null;
        }
        RecommendData ret = new RecommendData();
        ret.adpId = data.optInt("adpId");
        JSONArray array = data.optJSONArray("list");
        if (array == null || array.length() <= 0) {
            return ret;
        }

        ret.games = new ArrayList<Game>();
        for (int i = 0, len = array.length(); i < len; i++) {
            JSONObject json = array.optJSONObject(i);

            // Entries for which Game.parse returns null are skipped, so games can hold fewer items
            // than the JSON array.
            Game game = Game.parse(json);
            if (game != null) {
                if(game.adm != null){
                    game.adm.adpId = ret.adpId;
                }
                ret.games.add(game);
            }
        }
        return ret;
    }
    public RecommendData(){}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor: adpId first, then the typed list.
        dest.writeInt(this.adpId);
        dest.writeTypedList(this.games);
    }

    RecommendData(Parcel in) {
        this.adpId = in.readInt();
        // The list is allocated first because readTypedList fills a list it is given rather than
        // creating one.
        this.games = new ArrayList<Game>();
        in.readTypedList(this.games, Game.CREATOR);
    }

    public static final Creator<RecommendData> CREATOR = new RecommendDataCreator();

    /**
     * Empties the list and drops it, then zeroes adpId. Clearing also empties the list for any
     * other holder of the same reference.
     */
    public void clear() {
        if(games!=null) {
            games.clear();
            games = null;
        }
        adpId = 0;
    }
}
