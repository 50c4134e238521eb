/*
 * Bundles a game with its forum and status records, each pulled from its own section of one JSON
 * response and passed between components as a Parcelable. parse reads json[key].data.list for each
 * of three caller-given keys and keeps only the first list element. writeToParcel and the Parcel
 * constructor move the three parts in one fixed order.
 */
package cn.brivovia.gamemanager.game.base.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONObject;

public class GameDetail implements Parcelable {

    /**
     * Used by the framework to unparcel; it calls the package-private Parcel constructor, which
     * reads game, forum and status in turn.
     */
    public static final Parcelable.Creator<GameDetail> CREATOR = new GameDetailCreator();

    public Game game;

    public GameForum gameForum;

    public GameStatus gameStatus;

    /**
     * Each section is independent: if its key, its data object or its list is missing, or the list
     * is empty, that field stays null. For {"g":{"data":{"list":[a,b]}}} with gameKey "g", game
     * comes from a and b is ignored.
     */
    public static GameDetail parse(JSONObject json, String gameKey, String gameForumKey, String gameStatusKey) {
        GameDetail gameDetail = new GameDetail();

        JSONObject gdObj = json.optJSONObject(gameKey);
        if (gdObj != null) {
            JSONObject listObj = gdObj.optJSONObject("data");
            if (listObj != null) {
                JSONArray jsonArray = listObj.optJSONArray("list");
                if (jsonArray != null && jsonArray.length() > 0) {
                    Game game = Game.parse(jsonArray.optJSONObject(0));
                    gameDetail.game = game;
                }
            }
        }

        JSONObject gfObj = json.optJSONObject(gameForumKey);
        if (gfObj != null) {
            JSONObject listObj = gfObj.optJSONObject("data");
            if (listObj != null) {
                JSONArray jsonArray = listObj.optJSONArray("list");
                if (jsonArray != null && jsonArray.length() > 0) {
                    GameForum gameForum = GameForum.parse(jsonArray.optJSONObject(0));
                    gameDetail.gameForum = gameForum;
                }
            }
        }

        JSONObject gsObj = json.optJSONObject(gameStatusKey);
        if (gsObj != null) {
            JSONObject listObj = gsObj.optJSONObject("data");
            if (listObj != null) {
                JSONArray jsonArray = listObj.optJSONArray("list");
                if (jsonArray != null && jsonArray.length() > 0) {
                    GameStatus gameStatus = GameStatus.parse(jsonArray.optJSONObject(0));
                    gameDetail.gameStatus = gameStatus;
                }
            }
        }

        return gameDetail;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order game, forum, status must match the reads in GameDetail(Parcel). A null field
        // is written as a null marker and read back as null.
        dest.writeParcelable(game, 0);
        dest.writeParcelable(gameForum, 0);
        dest.writeParcelable(gameStatus, 0);
    }

    public GameDetail() {
    }

    GameDetail(Parcel in) {
        game = in.readParcelable(Game.class.getClassLoader());
        gameForum = in.readParcelable(GameForum.class.getClassLoader());
        gameStatus = in.readParcelable(GameStatus.class.getClassLoader());
    }

}
