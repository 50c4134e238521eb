/*
 * Wraps a list of strategies: parse fills it from the JSON array under "list" through
 * GameStrategy.parseList, and the Parcel path writes and rebuilds it as a typed list of
 * GameStrategy.
 */
package cn.brivovia.gamemanager.game.base.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 攻略列表
 */
public class GameStrategyResult implements Parcelable {

    public static final Parcelable.Creator<GameStrategyResult> CREATOR = new GameStrategyResultCreator();

    public ArrayList<GameStrategy> list;

    public GameStrategyResult() {
    }

    GameStrategyResult(Parcel in) {
        list = in.createTypedArrayList(GameStrategy.CREATOR);
    }

    /**
     * Reads the fields from json under their own names; returns null for null json.
     */
    public static GameStrategyResult parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        GameStrategyResult o = new GameStrategyResult();
        // parseList gives an empty list when "list" is missing and drops entries that are not
        // objects, so a parsed result never holds a null list.
        o.list = GameStrategy.parseList(json.optJSONArray("list"));
        return o;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes in the order GameStrategyResult(Parcel) reads.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(list);
    }
}
