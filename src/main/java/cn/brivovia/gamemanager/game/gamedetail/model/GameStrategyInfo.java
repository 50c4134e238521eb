/*
 * Gathers a game's strategy data from separate answers (newcomer guides, expert articles, and
 * whether the game has a data page), and adjustDatas then turns it into GameStrategy columns. The
 * setters have to run before adjustDatas, and isValidate is only meaningful after it, since
 * gameStrategies starts empty. Only gameStrategies goes through the Parcel, so a copy read from a
 * Parcel has the built columns but not the source lists or gameName.
 */
package cn.brivovia.gamemanager.game.gamedetail.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.game.base.pojo.GameDetail;

import java.util.ArrayList;
import java.util.List;

import jiuyou.lt.R;

import org.json.JSONObject;

/**
 * The strategy section of the detail page: guides for newcomers, articles for experts and the
 * game's data, turned into columns by adjustDatas.
 */
public class GameStrategyInfo implements Parcelable {
    /** At most this many lines a column. */
    private static final int MAX_LINES = 6;

    public ArrayList<UserGuideInfo> userGuideInfoList;
    public ArrayList<AdvancedInfo> advancedInfoList;
    public GameDataBaseInfo gameDataBaseInfo;
    public String gameName;
    public List<GameStrategy> gameStrategies = new ArrayList<GameStrategy>();

    public GameStrategyInfo() {
    }

    /**
     * Reads only the columns; userGuideInfoList, advancedInfoList, gameDataBaseInfo and gameName
     * stay null in the copy, so calling adjustDatas on it would leave gameStrategies empty.
     */
    protected GameStrategyInfo(Parcel in) {
        this.gameStrategies = in.createTypedArrayList(GameStrategy.CREATOR);
    }

    public void setUserGuideInfoListByJSONObject(JSONObject jsonObject) {
        // Without a data object the earlier list is kept; with data but no usable list, parse
        // returns null and the earlier list is replaced by null.
        if (jsonObject != null && jsonObject.optJSONObject("data") != null) {
            userGuideInfoList = UserGuideInfo.parse(jsonObject.optJSONObject("data").optJSONArray("list"));
        }
    }

    public void setAdvancedInfoListByJSONObject(JSONObject jsonObject) {
        // Same rule as the newcomer list: no data keeps the old value, and data with no usable
        // entries sets null.
        if (jsonObject != null && jsonObject.optJSONObject("data") != null) {
            advancedInfoList = AdvancedInfo.parse(jsonObject.optJSONObject("data").optJSONArray("list"));
        }
    }

    /** The game has a data page. */
    public void setGameDataBaseInfo(GameDetail gameDetail) {
        // gameDetail and its game must be non-null, since getGameName is called through them; the
        // name later fills the data column's line.
        gameDataBaseInfo = new GameDataBaseInfo();
        gameDataBaseInfo.isShow = true;
        gameName = gameDetail.game.getGameName();
    }

    /** Builds the columns: newcomers, experts, then game data, each only when it has lines. */
    public void adjustDatas() {
        Context context = BrivoViaClientApplication.getInstance();
        // A new list on each call, so running adjustDatas twice does not add the columns twice.
        gameStrategies = new ArrayList<GameStrategy>();
        if (userGuideInfoList != null && !userGuideInfoList.isEmpty()) {
            List<String> lines = new ArrayList<String>();
            // Takes at most MAX_LINES titles: 9 guides give 6 lines, 2 guides give 2.
            for (int i = 0; i < userGuideInfoList.size() && i < MAX_LINES; i++) {
                lines.add(userGuideInfoList.get(i).title);
            }
            // Type 3 carries the newcomer title and icon; the expert column (type 1) and the data
            // column (type 2) follow in that order.
            gameStrategies.add(new GameStrategy(3, context.getString(R.string.game_strategy_newcomer),
                    R.drawable.game_strategy_newcomer, lines));
        }
        if (advancedInfoList != null && !advancedInfoList.isEmpty()) {
            List<String> lines = new ArrayList<String>();
            for (int i = 0; i < advancedInfoList.size() && i < MAX_LINES; i++) {
                lines.add(advancedInfoList.get(i).title);
            }
            gameStrategies.add(new GameStrategy(1, context.getString(R.string.game_strategy_expert),
                    R.drawable.game_strategy_expert, lines));
        }
        if (gameDataBaseInfo != null && gameDataBaseInfo.isShow) {
            List<String> lines = new ArrayList<String>();
            // The data column has a single line, the resource string formatted with gameName.
            lines.add(context.getString(R.string.game_strategy_database_line, gameName));
            gameStrategies.add(new GameStrategy(2, context.getString(R.string.game_strategy_database),
                    R.drawable.game_strategy_database, lines));
        }
    }

    public boolean isValidate() {
        // True when adjustDatas built at least one column; before it runs, the list is empty and
        // this is false.
        return gameStrategies != null && !gameStrategies.isEmpty();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.gameStrategies);
    }

    public static final Creator<GameStrategyInfo> CREATOR = new GameStrategyInfoCreator();
}
