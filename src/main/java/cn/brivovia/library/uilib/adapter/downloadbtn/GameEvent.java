/*
 * Row wrapper for a game event that adds an event-group flag and group name to the fields of
 * DownLoadItemDataWrapper. It is Parcelable through GameEventCreator, and the two extra fields are
 * written after the superclass fields. wrapperGameEvent builds an event from a Game and copies its
 * isOld flag.
 */
package cn.brivovia.library.uilib.adapter.downloadbtn;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.game.base.pojo.Game;
import cn.brivovia.library.stat.log.StatLogger;

public class GameEvent extends DownLoadItemDataWrapper {

    public boolean isEventGroup;// 是否事件分组
    public String groupName; // 事件分组名称

    /**
     * Neither the parcel constructor nor writeToParcel handles this field, so an event rebuilt
     * from a Parcel always has -1.
     */
    public int startDay = -1;

    public static final Parcelable.Creator<GameEvent> CREATOR = new GameEventCreator();

    private GameEvent() {
    }

    /*package*/ GameEvent(Parcel parcel) {
        super(parcel);

        this.isEventGroup = parcel.readByte() != 0;
        this.groupName = parcel.readString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);

        // The boolean is sent as one byte, 1 or 0, and the constructor turns any non-zero byte
        // back into true.
        parcel.writeByte((byte) (this.isEventGroup ? 1 : 0));
        parcel.writeString(this.groupName);
    }

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    /**
     * A null game gives an event with no game set. Any exception while reading game.pkgBase.isOld,
     * such as a null pkgBase, is logged, and isOld keeps its default.
     */
    public static GameEvent wrapperGameEvent(Game game) {
        GameEvent event = new GameEvent();
        if (game != null) {
            event.game = game;
            try {
                event.isOld = game.pkgBase.isOld;
            } catch (Exception e) {
                StatLogger.logError(e);
            }
        }
        return event;
    }
}
