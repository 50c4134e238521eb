/*
 * Describes one strategy column as GameStrategyInfo.adjustDatas builds it, with its type number,
 * title, icon resource id and lines, and carries it through a Parcel.
 */
package cn.brivovia.gamemanager.game.gamedetail.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * One strategy column of the detail page: its type (1 for experts, 2 game data, 3 for
 * newcomers), title, icon and the lines it shows.
 */
public class GameStrategy implements Parcelable {
    public int strategyType;
    public String title;
    /**
     * A drawable resource id such as R.drawable.game_strategy_expert, written through the Parcel
     * as a plain int.
     */
    public int strategyDrawableId;
    public List<String> contentList = new ArrayList<String>();

    public GameStrategy() {
    }

    public GameStrategy(int strategyType, String title, int strategyDrawableId, List<String> contentList) {
        this.strategyType = strategyType;
        this.title = title;
        this.strategyDrawableId = strategyDrawableId;
        // Keeps the caller's list itself, so later changes to that list show up in this column.
        this.contentList = contentList;
    }

    protected GameStrategy(Parcel in) {
        this.strategyType = in.readInt();
        this.title = in.readString();
        this.strategyDrawableId = in.readInt();
        // createStringArrayList gives back the lines in the order writeStringList wrote them.
        this.contentList = in.createStringArrayList();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.strategyType);
        dest.writeString(this.title);
        dest.writeInt(this.strategyDrawableId);
        dest.writeStringList(this.contentList);
    }

    public static final Creator<GameStrategy> CREATOR = new GameStrategyCreator();
}
