/*
 * Carries one description string through a Parcel, with CREATOR handing the rebuild to
 * PlayerMustReadInfoCreator.
 */
package cn.brivovia.gamemanager.game.gamedetail.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What a player must read before playing a simple game.
 */
public class PlayerMustReadInfo implements Parcelable {
    public String description;

    public PlayerMustReadInfo() {
    }

    protected PlayerMustReadInfo(Parcel in) {
        // Reads back the one string writeToParcel writes; a new field must be written and read in
        // the same order.
        this.description = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.description);
    }

    public static final Creator<PlayerMustReadInfo> CREATOR = new PlayerMustReadInfoCreator();
}
