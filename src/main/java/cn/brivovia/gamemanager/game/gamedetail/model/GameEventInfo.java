/*
 * Collects a game's events from one or more server answers into one list, with flaggedCount
 * counting the entries added by flagged calls. Each putGameEventByJsonObject call appends, so the
 * plain answer has to be put before the flagged one for flaggedCount to mark the tail of the list.
 * The list and the count travel together through a Parcel.
 */
package cn.brivovia.gamemanager.game.gamedetail.model;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.game.base.pojo.Event;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The events of a game (server openings, tests): the plain ones first, then the flagged ones.
 */
public class GameEventInfo implements Parcelable {
    public List<Event> gameEvents = new ArrayList<Event>();
    /** How many of gameEvents, from the end, are flagged. */
    public int flaggedCount;

    public GameEventInfo() {
    }

    protected GameEventInfo(Parcel in) {
        this.gameEvents = in.createTypedArrayList(Event.CREATOR);
        this.flaggedCount = in.readInt();
    }

    /** Appends data.list of the answer; flagged ones count in flaggedCount. */
    public void putGameEventByJsonObject(JSONObject jsonObject, boolean flagged) {
        // A null answer, a missing data object or a missing list all leave both the list and the
        // count unchanged.
        JSONObject data = jsonObject == null ? null : jsonObject.optJSONObject("data");
        JSONArray list = data == null ? null : data.optJSONArray("list");
        if (list == null) {
            return;
        }
        for (int i = 0; i < list.length(); i++) {
            Event event = Event.parse(list.optJSONObject(i));
            // Entries that Event.parse returns as null are neither added nor counted, so with 3
            // flagged entries of which one gives null, flaggedCount grows by 2.
            if (event != null) {
                gameEvents.add(event);
                if (flagged) {
                    flaggedCount++;
                }
            }
        }
    }

    public boolean hasGameEvent() {
        return !gameEvents.isEmpty();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.gameEvents);
        dest.writeInt(this.flaggedCount);
    }

    /**
     * Rebuilds the object through the Parcel constructor, which reads the list before the count,
     * the same order writeToParcel writes them.
     */
    public static final Creator<GameEventInfo> CREATOR = new Creator<GameEventInfo>() {
        @Override
        public GameEventInfo createFromParcel(Parcel source) {
            return new GameEventInfo(source);
        }

        @Override
        public GameEventInfo[] newArray(int size) {
            return new GameEventInfo[size];
        }
    };
}
