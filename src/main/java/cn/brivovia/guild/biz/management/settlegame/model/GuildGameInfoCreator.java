/*
 * Rebuilds GuildGameInfo objects from a Parcel through its Parcel constructor and makes typed
 * arrays for Android's Parcelable unmarshalling.
 */
package cn.brivovia.guild.biz.management.settlegame.model;

import android.os.Parcel;
import android.os.Parcelable;

final class GuildGameInfoCreator implements Parcelable.Creator<GuildGameInfo> {
    @Override
    public GuildGameInfo createFromParcel(Parcel source) {
        return new GuildGameInfo(source);
    }

    @Override
    public GuildGameInfo[] newArray(int size) {
        return new GuildGameInfo[size];
    }
}
