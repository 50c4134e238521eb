/*
 * Wraps a list of GameImage so the whole list can travel through a Parcel as one object; each
 * element is written by its own writeToParcel and read back through GameImage.CREATOR.
 */
package cn.brivovia.gamemanager.game.gamedetail.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of GameImages that travels in a Parcel.
 */
public class GameImageInfo implements Parcelable {
    /**
     * Starts empty, so callers can add to it without a null check.
     */
    public List<GameImage> list = new ArrayList<GameImage>();

    public GameImageInfo() {
    }

    protected GameImageInfo(Parcel in) {
        this.list = in.createTypedArrayList(GameImage.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.list);
    }

    public static final Creator<GameImageInfo> CREATOR = new GameImageInfoCreator();
}
