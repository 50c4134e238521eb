package cn.brivovia.modules.floating.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A game by id and package name, as sent when asking which games have the floating window on.
 */
public class GameInfo implements Parcelable {
    public int gameId;
    public String pkgName;

    public static final Parcelable.Creator CREATOR = new GameInfoCreator();

    public GameInfo() {
    }

    GameInfo(Parcel in) {
        this.gameId = in.readInt();
        this.pkgName = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(gameId);
        dest.writeString(pkgName);
    }
}
