/*
 * Wraps a list of GameNotice so it crosses a Parcel as one object; each element is written by its
 * own writeToParcel and read back through GameNotice.CREATOR.
 */
package cn.brivovia.gamemanager.game.gamedetail.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of GameNotices that travels in a Parcel.
 */
public class GameNoticeInfo implements Parcelable {
    public List<GameNotice> list = new ArrayList<GameNotice>();

    public GameNoticeInfo() {
    }

    /**
     * createTypedArrayList rebuilds the elements in the order writeTypedList wrote them.
     */
    protected GameNoticeInfo(Parcel in) {
        this.list = in.createTypedArrayList(GameNotice.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.list);
    }

    public static final Creator<GameNoticeInfo> CREATOR = new GameNoticeInfoCreator();
}
