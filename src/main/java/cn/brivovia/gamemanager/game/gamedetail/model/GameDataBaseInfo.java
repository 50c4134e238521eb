/*
 * Parcelable holder for a single show flag, written as one byte.
 */
package cn.brivovia.gamemanager.game.gamedetail.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 游戏基本信息
 */
public class GameDataBaseInfo implements Parcelable {

    public boolean isShow = false;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean is stored as byte 1 or 0. The Parcel constructor treats any non-zero byte as
        // true.
        dest.writeByte(this.isShow ? (byte) 1 : (byte) 0);
    }

    public GameDataBaseInfo() {
    }

    protected GameDataBaseInfo(Parcel in) {
        this.isShow = in.readByte() != 0;
    }

    public static final Creator<GameDataBaseInfo> CREATOR = new GameDataBaseInfoCreator();
}
