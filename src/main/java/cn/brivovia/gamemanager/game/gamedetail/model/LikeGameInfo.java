/*
 * Turns a recommendation answer into a list of download-button wrappers, one per game in
 * data.list, plus the sceneId and slotId read from the same data object, and carries all three
 * through a Parcel. No object is made unless the answer has data and at least one game.
 */
package cn.brivovia.gamemanager.game.gamedetail.model;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.game.base.pojo.Game;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * "You may also like": games recommended beside a game, with the ad scene and slot they came from.
 */
public class LikeGameInfo implements Parcelable {
    /**
     * Starts empty, so parse can add to it right away.
     */
    public ArrayList<DownLoadItemDataWrapper> dataWrapperList = new ArrayList<DownLoadItemDataWrapper>();
    public String sceneId;
    public String slotId;

    public LikeGameInfo() {
    }

    /**
     * Reads the list, then sceneId, then slotId, the order writeToParcel writes them.
     */
    protected LikeGameInfo(Parcel in) {
        this.dataWrapperList = in.createTypedArrayList(DownLoadItemDataWrapper.CREATOR);
        this.sceneId = in.readString();
        this.slotId = in.readString();
    }

    /** Null when the answer holds no game. */
    public static LikeGameInfo parse(JSONObject jsonObject) {
        JSONObject data = jsonObject == null ? null : jsonObject.optJSONObject("data");
        if (data == null) {
            return null;
        }
        ArrayList<Game> games = Game.parseList(data.optJSONArray("list"));
        // A null or empty game list gives null, so sceneId and slotId alone never produce an
        // object.
        if (games == null || games.isEmpty()) {
            return null;
        }
        LikeGameInfo info = new LikeGameInfo();
        for (Game game : games) {
            // Wraps the games in the order Game.parseList returns them, so the list order is kept.
            info.dataWrapperList.add(DownLoadItemDataWrapper.wrapper(game));
        }
        info.sceneId = data.optString("sceneId");
        info.slotId = data.optString("slotId");
        return info;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.dataWrapperList);
        dest.writeString(this.sceneId);
        dest.writeString(this.slotId);
    }

    public static final Creator<LikeGameInfo> CREATOR = new LikeGameInfoCreator();
}
