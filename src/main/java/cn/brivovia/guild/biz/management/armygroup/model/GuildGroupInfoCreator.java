/*
 * Lets Parcel and Bundle reads, such as getParcelableArrayList, turn parcelled data back into
 * GuildGroupInfo objects and typed arrays.
 */
package cn.brivovia.guild.biz.management.armygroup.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator that builds GuildGroupInfo through its Parcel constructor.
 */
final class GuildGroupInfoCreator implements Parcelable.Creator<GuildGroupInfo> {

    @Override
    public final GuildGroupInfo createFromParcel(Parcel source) {
        // That constructor must read fields in the order GuildGroupInfo writes them.
        return new GuildGroupInfo(source);
    }

    @Override
    public final GuildGroupInfo[] newArray(int size) {
        return new GuildGroupInfo[size];
    }
}
